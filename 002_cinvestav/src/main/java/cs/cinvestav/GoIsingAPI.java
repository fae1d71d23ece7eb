package cs.cinvestav;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds a square board of colour codes and scores candidate moves by an Ising-style energy over
 * the chain graph.
 */
public class GoIsingAPI {
	
	/**
	 * These codes match the Go codes in JugadorBD and LectorPatrones (0 empty, 1 white, 2 black).
	 */
	public static int COLOR_BLANCO = 1;
	public static int COLOR_NEGRO = 2;
	public static int COLOR_NEUTRO = 0;
	
	private int tablero[][];
	private int tamanioTablero;
	
	public GoIsingAPI(int tamanioTablero){
		this.tamanioTablero = tamanioTablero;
		tablero = new int[tamanioTablero][tamanioTablero];
	}
	
	/**
	 * Returns the entries in ascending order of value, so the lowest energy comes first. The sort
	 * is stable, so ties keep the input map's iteration order.
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue( Map<K, V> map )
	{

	    List<Map.Entry<K, V>> list = new LinkedList<>( map.entrySet() );

	    Collections.sort( list, new Comparator<Map.Entry<K, V>>()
	    {
	        @Override
	        public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2 )
	        {
	            return (o1.getValue()).compareTo( o2.getValue() );
	        }
	    } );

	    Map<K, V> result = new LinkedHashMap<>();
	    for (Map.Entry<K, V> entry : list)
	    {
	        result.put(entry.getKey(), entry.getValue());
	    }
	    return result;
	}
	
	private double procesarMejoresJugadas(int colorJugador){
		// Tablero transpuesto con las etiquetas del procesador
		int nuevoTablero[][] = new int[tamanioTablero][tamanioTablero];
		for(int x = 0; x < tamanioTablero; x++){
			for(int y = 0; y < tamanioTablero; y++){
				// Reads tablero[y][x] into nuevoTablero[x][y], so the processor sees the
				// transpose. Any code other than the three colours leaves the cell at 0.
				int jugador = getFicha(y,x);
				if(jugador == COLOR_BLANCO){
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_BLANCO;
				}else if(jugador == COLOR_NEGRO){
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_NEGRO;
				}else if(jugador == COLOR_NEUTRO){					
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_ESPACIO;
				}
			}
		}
		
		// Generamos la estructura de Cadenas y Libertades
		ProcesadorTablero procesadorTablero = new ProcesadorTablero(nuevoTablero, tamanioTablero);
		procesadorTablero.leerGrafo();
		CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());
		
		// Calculamos el tamaño
		int tamanio = cfg.getNodos().size();
		
		// Construir matriz W
		double matrizW[][] = new double[tamanio][tamanio];
		
		// Vector x
		double vectorX[] = new double[tamanio];
		
		// Vector h
		double vectorH[] = new double[tamanio];
		
		// Calcular todo el H(x) && W
		for(int x = 0; x < tamanio; x++){
			// W[x][y] is the sum of the weights of the edges from node x to node y, and the
			// diagonal stays 0. This relies on each node's id equalling its index in getNodos().
			for(int y = 0; y < tamanio; y++){
				// W = adyacencia
				// W = Suma de todas las equifrecuencias de las aristas entre nodo X y Y
				double valor = 0;
				// Si no es en la diagonal
				if(x != y){
					// Recorremos todas las aristas del nodo X
					for(AristaCFG arista : cfg.getNodos().get(x).getAristas()){
						// Si la arista de X va a dar al nodo Y, sumamos el peso
						if(arista.getDestino().getId() == y){
							valor += arista.getPeso();
						}
					}
				}
				matrizW[x][y] = valor;
			}
		}
		for(int x = 0; x < tamanio; x++){
			NodoCFG nodo = cfg.getNodos().get(x);
			double valor = nodo.getLibertades();			
			vectorH[x] = valor;
		}
		for(int x = 0; x < tamanio; x++){
			NodoCFG nodo = cfg.getNodos().get(x);
			// x_i = (size + VALOR_OJO^eyes - 1) * colour. A 3-stone chain with no eyes gives 3 *
			// colour, because the power term is 1.
			double valor = (nodo.getTamanio() + Math.pow(CFG.VALOR_OJO,nodo.getOjos()) - 1) * ( nodo.getColor() );
			vectorX[x] = valor;
		}
		// Evaluará cada energia
		double valorNegras = 0;
		double valorBlancas = 0;
		for(int x = 0; x < tamanio; x++){
			double valor = 0;
			NodoCFG nodo = cfg.getNodos().get(x);
			double valSum = 0;
			for(int y = 0; y < tamanio; y++){
				valSum += vectorX[x] * vectorX[y] * matrizW[x][y];
			}
			// Node energy is -0.5 * sum_j x_i x_j W_ij - h_i * |x_i|. Nodes with colour -1 count
			// for black, and all others count for white.
			valor = -0.5 * valSum;
			valor = valor - (vectorH[x] * Math.abs(vectorX[x]));
			if(nodo.getColor() == NodoCFG.COLOR_NEGRO){
				valorNegras += valor;
			}else{
				valorBlancas += valor;
			}
		}
		// Any value other than COLOR_BLANCO returns the black total.
		if(colorJugador == COLOR_BLANCO){
			return valorBlancas;
		}else{
			return valorNegras;
		}
	}
	
	/**
	 * Colocar una ficha
	 * @param color
	 * @param posicionX
	 * @param posicionY
	 */
	public void setFicha(int color, int posicionX, int posicionY){		
		// An out-of-range write is caught and logged, and the board is left unchanged.
		try{
			tablero[posicionX][posicionY] = color;
		}catch(Exception e){
			System.err.println("Imposible colocar una ficha... (" + posicionX + "," + posicionY + ") fuera de los limites del tablero");
		}
	}
	
	/**
	 * Obtener una ficha
	 * @param posicionX
	 * @param posicionY
	 * @return color de la ficha, -1 si esta fuera del tablero
	 */
	public int getFicha(int posicionX, int posicionY){
		// -1 is returned when the position is out of range. It differs from every colour code.
		int color = -1;
		try{
			color = tablero[posicionX][posicionY];
		}catch(Exception e){
			System.err.println("Imposible obtener una ficha... (" + posicionX + "," + posicionY + ") fuera de los limites del tablero");
		}
		return color;
	}
	
	/**
	 * Obtener las mejores jugadas para cada color
	 * @param color
	 * @return jugadas ordenadas por valor para blancas y negras
	 */
	public MejoresJugadas obtenerMejoresJugadas(int color){
		
		// Jugadas obtenidas para piezas Blancas
		Map<Punto, Double> mapBlancas =  new HashMap<Punto, Double>();
		
		// Jugadas obtenidas para piezas Negras
		Map<Punto, Double> mapNegras =  new HashMap<Punto, Double>();
		
		// Each empty point is tried with the given colour and scored for both sides. On a full
		// board both maps are empty.
		for(int x = 0; x < tamanioTablero;x++){
			for(int y = 0; y < tamanioTablero;y++){
				// Si esta vacío
				if(getFicha(x,y) == COLOR_NEUTRO){
					
					setFicha(color, x, y);
					
					// Se procesa la demas evaluacion
					double valorBlancas = procesarMejoresJugadas(COLOR_BLANCO);
					mapBlancas.put(new Punto(x,y), valorBlancas);
					
					double valorNegras = procesarMejoresJugadas(COLOR_NEGRO);
					mapNegras.put(new Punto(x,y), valorNegras);
					
					// This must come after both evaluations, so the board is the same on return as
					// it was on entry.
					setFicha(COLOR_NEUTRO, x, y);
				}
			}
		}
		// Sort
		mapBlancas =  sortByValue(mapBlancas);
		mapNegras =  sortByValue(mapNegras);
		
		System.out.println("Blancas tirando blanca: " + mapBlancas);
		System.out.println("Negras tirando blanca: " + mapNegras);
		
		return new MejoresJugadas(mapBlancas, mapNegras);
	}
}
