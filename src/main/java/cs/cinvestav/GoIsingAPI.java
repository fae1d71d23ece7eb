package cs.cinvestav;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * API principal para procesar el juego 
 */
public class GoIsingAPI {

	/* Constantes de los colores */
	public static int COLOR_BLANCO = 1;
	public static int COLOR_NEGRO = 2;
	public static int COLOR_NEUTRO = 0;

	/* Matriz que representa el estado del tablero */
	private int[][] tablero;
	/* Tamanio del tablero */
	private int tamanioTablero;

	/**
	 * Instancia una nueva API para el procesamiento del juego
	 * @param tamanioTablero Tamanio del tablero
	 */
	public GoIsingAPI(int tamanioTablero){
		this.tamanioTablero = tamanioTablero;
		this.tablero = new int[tamanioTablero][tamanioTablero];
	}

	/**
	 * Clase utilizada para comparar entradas de un mapa por su valor
	 */
	static class ValueComparator implements Comparator<Map.Entry> {
		/**
		 * This assumes the values are mutually Comparable. The bound on sortByValue guarantees
		 * that; other callers would get a ClassCastException.
		 */
		public int compare(Map.Entry o1, Map.Entry o2) {
			return ((Comparable) o1.getValue()).compareTo(o2.getValue());
		}
	}

	/**
	 * Ordena un mapa dado su valor
	 * @param map El mapa a ordenar
	 * @return El mapa ya ordenado por su valor
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(
			Map<K, V> map) {
		// Sorts ascending, so the lowest value comes first, and the LinkedHashMap keeps that
		// order. Ties keep the input map's iteration order.
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
		Comparator<Map.Entry> comp = new ValueComparator();
		Collections.sort(list, comp);
		Map<K, V> result = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * Procesa el modelo Ising para el estado actual del tablero
	 * @param colorJugador Color para el que se quiere obtener el valor del estado
	 * @return Valor del estado del juego para el color indicado
	 */
	private double procesarMejoresJugadas(int colorJugador) {
		// A fresh array is built on every call because ProcesadorTablero overwrites the array it
		// receives, so this.tablero stays intact. Reading (y,x) into [x][y] transposes the board
		// into the processor's [y][x] layout. Values other than the three colors stay 0, the empty
		// label.
		int[][] nuevoTablero = new int[this.tamanioTablero][this.tamanioTablero];
		for(int x = 0; x < this.tamanioTablero; x++)
			for(int y = 0; y < this.tamanioTablero; y++){
				int jugador = this.getFicha(y,x);
				if(jugador == COLOR_BLANCO){
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_BLANCO;
				}
				else if(jugador == COLOR_NEGRO){
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_NEGRO;
				}
				else if(jugador == COLOR_NEUTRO){
					nuevoTablero[x][y] = ProcesadorTablero.ETIQUETA_ESPACIO;
				}						
			}
		ProcesadorTablero procesadorTablero = new ProcesadorTablero(nuevoTablero, tamanioTablero);
		procesadorTablero.leerGrafo();
		CFG cfg = CFG.generarCFG(procesadorTablero.getPiedrasCompuestas(), procesadorTablero.getLibertadesEspeciales());

		int tamanio = cfg.getNodos().size();
		double[][] matrizW = new double[tamanio][tamanio];
		double[] vectorX = new double[tamanio];
		double[] vectorH = new double[tamanio];
		
		// Obtenemos W desde el CFG
		for(int x = 0; x < tamanio; x++){
			for(int y = 0; y < tamanio; y++){
				double valor = 0;
				// The self-coupling on the diagonal stays zero.
				if(x != y){
					for(AristaCFG arista : cfg.getNodos().get(x).getAristas() ){
						if(arista.getDestino().getId() == y)
							valor += arista.getPeso();	
					}						
				}
				matrizW[x][y] = valor;
			}
		}

		// Obtenemos h desde el CFG
		for(int x = 0; x < tamanio; x++){
			NodoCFG nodo = cfg.getNodos().get(x);
			double valor = nodo.getLibertades();
			vectorH[x] = valor;
		}
		
		// Obtenemos x desde el CFG
		for(int x = 0; x < tamanio; x++){
			NodoCFG nodo = cfg.getNodos().get(x);
			// With no eyes the power is 1, so the value is size times color. A black group of 3
			// stones with color -1 gives -3.
			double valor = (nodo.getTamanio() + Math.pow(CFG.VALOR_OJO, nodo.getOjos()) - 1) * nodo.getColor();
			vectorX[x] = valor;
		}
		
		// Calculamos el estado del juego para las blancas y las negras
		double valorNegras = 0, valorBlancas = 0;
		for(int x = 0; x < tamanio; x++){
			double valor = 0; 
			NodoCFG nodo = cfg.getNodos().get(x);
			for(int y = 0; y < tamanio; y++){
				// Node energy is -1/2 Σ x_i x_j W_ij minus h_i|x_i|. For example, x_i=-3, x_j=2
				// and W=1 add -0.5*(-6) = 3.
				valor += -0.5 * (vectorX[x] * vectorX[y] * matrizW[x][y]);
			}
			valor -= vectorH[x] * Math.abs(vectorX[x]);
			// Any color other than -1 is counted as white.
			if(nodo.getColor() == NodoCFG.COLOR_NEGRO)
				valorNegras += valor;
			else
				valorBlancas += valor;
		}
		
		// Regresamos el valor correspondiente al color del jugador
		if(colorJugador == GoIsingAPI.COLOR_BLANCO)
			return valorBlancas;
		else
			return valorNegras;
	}




	/**
	 * Establece una nueva ficha en el tablero
	 * @param color Color de la ficha
	 * @param posicionX Posicion X en el tablero
	 * @param posicionY Posicion Y en el tablero
	 */
	public void setFicha(int color, int posicionX, int posicionY){
		try{
			// Out-of-range coordinates only print a message, and no exception reaches the caller.
			this.tablero[posicionX][posicionY] = color;
		}
		catch(Exception e){
			System.err.println("Imposible colocar una ficha... (" + posicionX + "," +  posicionY + ") fuera de los limites del tablero");
		}
	}

	/**
	 * Obtiene la ficha en la posicion dada
	 * @param posicionX Posicion X en el tablero
	 * @param posicionY Posicion Y en el tablero
	 * @return Color de la ficha, o -1 si la posicion esta fuera del tablero
	 */
	public int getFicha(int posicionX, int posicionY){
		int color = -1;
		try{
			color = this.tablero[posicionX][posicionY];
		}
		catch(Exception e){
			color = -1;
			System.err.println("Imposible obtener una ficha... (" + posicionX + "," +  posicionY + ") fuera de los limites del tablero");
		}
		return color;
	}

	/**
	 * Obtiene los mejores movimientos para el color indicado
	 * @param color Color de la ficha que se coloca en cada posicion libre
	 * @return Valores de cada jugada para blancas y negras, ordenados por valor
	 */
	public MejoresJugadas obtenerMejoresJugadas(int color){

		Map<Punto, Double> mapBlancas = new HashMap<Punto, Double>();
		Map<Punto, Double> mapNegras = new HashMap<Punto, Double>();

		double valorBlancas = 0, valorNegras = 0;
		// Each empty point is tried by placing the stone, scoring it for both colors and resetting
		// it to neutral. So this.tablero changes during the call and is restored point by point.
		// Each empty point costs two full board analyses.
		for(int x = 0; x< this.tamanioTablero; x++){
			for(int y = 0; y < this.tamanioTablero; y++){
				if(this.getFicha(x, y) == COLOR_NEUTRO){
					setFicha(color, x, y);

					valorBlancas = this.procesarMejoresJugadas(COLOR_BLANCO);
					mapBlancas.put(new Punto(x, y), valorBlancas);

					valorNegras = this.procesarMejoresJugadas(COLOR_NEGRO);
					mapNegras.put(new Punto(x, y), valorNegras);

					setFicha(COLOR_NEUTRO, x, y);

				}
			}
		}
		mapBlancas = sortByValue(mapBlancas);
		mapNegras = sortByValue(mapNegras);

		System.out.println("Blancas tirando blanca: " + mapBlancas);
		System.out.println("Negras tirando blanca: " + mapNegras);
		
		return new MejoresJugadas(mapBlancas, mapNegras);

	}
}
