package cs.cinvestav;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Graph of stone groups: each group becomes a NodoCFG and the weighted AristaCFG edges link groups
 * that touch each other or share an adjacent special liberty.
 */
public class CFG {
	
	/*
	 * VALOR_CONEXION: Valor de arista en nodos cuando te puedes conectar
	 * VALOR_OJO: Valor de arista en nodos cuando se puede formar un ojo
	 * VALOR_RED: Valor de arista en nodos cuando puedes hacer una red
	 * VALOR_ESCALERA: Valor de arista en nodos cuando puedes hacer una escalera
	 * VALOR_INVASION: Valor de arista en nodos cuando comparten una libertad de invasión
	 * VALOR_REDUCCION: Valor de arista en nodos cuando comparten una libertad de reducción
	 * VALOR_LIBERTAD_SIMPLE: Valor de arista en nodos cuando hay libertades simples alrededor del nodo.
	 */
	public static double VALOR_CONEXION = 0;
	/**
	 * These weights are public and mutable, so changing one affects every graph built afterwards.
	 * Red and ladder are applied with opposite signs on the two ends of an edge.
	 */
	public static double VALOR_OJO = 4;
	public static double VALOR_RED = 6;
	public static double VALOR_ESCALERA = 8;
	public static double VALOR_INVASION = 4;
	public static double VALOR_REDUCCION = 2;
	public static double VALOR_LIBERTAD_SIMPLE = 1;
	
	private ArrayList<NodoCFG> nodos = new ArrayList<NodoCFG>();

	public ArrayList<NodoCFG> getNodos() {
		return nodos;
	}

	public void setNodos(ArrayList<NodoCFG> nodos) {
		this.nodos = nodos;
	}

	public CFG(ArrayList<NodoCFG> nodos) {
		super();
		this.nodos = nodos;
	}

	/**
	 * Genera el CFG a partir de los grupos de piedras y las libertades especiales.
	 * 
	 * @param piedrasCompuestas
	 * @param libertadesEspeciales
	 * @return
	 */
	public static CFG generarCFG(ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas,
			ArrayList<LibertadEspecial> libertadesEspeciales) {

		/*
		 * Paso 1: Convertir piedrasCompuestas a nodos del CFG
		 */
		ArrayList<NodoCFG> nodos = new ArrayList<NodoCFG>();
		// Ids are assigned in input order starting at 0, so a node's id equals its index in nodos.
		// Steps 2 and 3 tell nodes apart by id alone.
		int id = 0;
		for (ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas) {
			/* Número de libertades del grupo
			 * Tamaño del grupo 
			 * Número de ojos del grupo, por ahora no se calcula
			 * Color (blanco/negro)
			 * Ubicación de las piedras del grupo
			 * id del nodo en el grafo
			 */
			int tamanio = piedraCompuesta.size();
			int color = NodoCFG.COLOR_BLANCO;
			// The colour comes from the first stone, so every group must be non-empty and all of
			// one colour. An empty group throws here.
			if (piedraCompuesta.get(0).getColor() == ProcesadorTablero.ETIQUETA_NEGRO) {
				color = NodoCFG.COLOR_NEGRO;
			}
			
			// Always 0 for now; eyes are not counted.
			int ojos = 0;
			ArrayList<Punto> puntos = new ArrayList<Punto>();
			
			for (PiedraSimple piedra : piedraCompuesta) {
				puntos.add(new Punto(piedra.getPosicionX(),piedra.getPosicionY()));
			}
			
			// A set, so a liberty next to several stones of the group is meant to count once. This
			// relies on Punto's equality.
			HashSet<Punto> libertades = new HashSet<Punto>();
			
			for (PiedraSimple piedra : piedraCompuesta) {
				for (LibertadEspecial libertad : libertadesEspeciales) {
					// Orthogonal neighbours only. Only entries of libertadesEspeciales are
					// counted, so empty points missing from that list do not add liberties.
					if ((piedra.getPosicionX()+1 == libertad.getPosicionX() && piedra.getPosicionY() == libertad.getPosicionY())||
						(piedra.getPosicionX()-1 == libertad.getPosicionX() && piedra.getPosicionY() == libertad.getPosicionY())||
						(piedra.getPosicionX() == libertad.getPosicionX() && piedra.getPosicionY()+1 == libertad.getPosicionY())||
						(piedra.getPosicionX() == libertad.getPosicionX() && piedra.getPosicionY()-1 == libertad.getPosicionY())) {
						 libertades.add(new Punto(libertad.getPosicionX(), libertad.getPosicionY()));
					}
				}
			}
			
			int noLibertades = libertades.size();
			
			
			nodos.add(new NodoCFG(noLibertades, tamanio, ojos, color, puntos, id));
			id++;
		}
		
		/*
		 * Paso 2: Generar aristas entre nodos adyacentes
		 */
		for (NodoCFG nodo1 : nodos) {			
			// Every ordered pair is visited, so each touching pair is handled twice: once as (a,b)
			// and once as (b,a).
			for (NodoCFG nodo2 : nodos) {
				if (nodo1.getId() != nodo2.getId()) {
					// buscar piedras cercanas
					boolean estanConectados = false;
					for (Punto punto1 : nodo1.getUbicacionPiedras()) {
						for (Punto punto2 : nodo2.getUbicacionPiedras()) {		
							if ((punto1.getX()+1 == punto2.getX() && punto1.getY() == punto2.getY())||
									(punto1.getX()-1 == punto2.getX() && punto1.getY() == punto2.getY())||
									(punto1.getX() == punto2.getX() && punto1.getY()+1 == punto2.getY())||
									(punto1.getX() == punto2.getX() && punto1.getY()-1 == punto2.getY())) {
								estanConectados = true;
								break;
							}
						}
						if (estanConectados) {
							break;
						}
					}
					
					if (estanConectados) {
						// The weight depends on nodo2's liberties. For example, if nodo2 has 2
						// liberties, nodo1 gets an edge of -6 to it and nodo2 gets +6 back. With 1
						// liberty the values are -8 and +8. Because of the reverse visit, a node
						// can end up with more than one edge to the same neighbour.
						if (nodo2.getLibertades() == 2 || nodo2.getLibertades() == 1) {
							if (nodo2.getLibertades() == 2) {
								nodo1.agregarAristas(new AristaCFG(nodo2, -VALOR_RED));
								nodo2.agregarAristas(new AristaCFG(nodo1, VALOR_RED));
							}else {
								nodo1.agregarAristas(new AristaCFG(nodo2, -VALOR_ESCALERA));
								nodo2.agregarAristas(new AristaCFG(nodo1, VALOR_ESCALERA));
							}
						}else {
							// Only one direction is added here; the mirrored visit adds the other
							// one.
							nodo1.agregarAristas(new AristaCFG(nodo2, VALOR_CONEXION));
						}
					}
				}
			}
		}
		
		/*
		 * Paso 3: Generar aristas hacia libertades especiales
		 */
		ArrayList<LibertadEspecial> recorridas;
		for (NodoCFG nodo1 : nodos) {
			// Reset for each node, so a liberty touching several stones of nodo1 is handled only
			// once for that node.
			recorridas = new ArrayList<LibertadEspecial>();
			for (Punto punto1 : nodo1.getUbicacionPiedras()) {
				for (LibertadEspecial libertad : libertadesEspeciales) {
					if ((punto1.getX()+1 == libertad.getPosicionX() && punto1.getY() == libertad.getPosicionY())||
							(punto1.getX()-1 == libertad.getPosicionX() && punto1.getY() == libertad.getPosicionY())||
							(punto1.getX() == libertad.getPosicionX() && punto1.getY()+1 == libertad.getPosicionY())||
							(punto1.getX() == libertad.getPosicionX() && punto1.getY()-1 == libertad.getPosicionY())) {						
						if (!recorridas.contains(libertad)) {
							recorridas.add(libertad);
							/*
							 * Según libertad poner su valor
							 */
							int color = libertad.getColor();
							// Labels not listed below keep weight VALOR_CONEXION.
							double peso = VALOR_CONEXION;
							if (color == ProcesadorTablero.ETIQUETA_ESPACIO) {
								peso = VALOR_LIBERTAD_SIMPLE;
							}else if (color == ProcesadorTablero.ETIQUETA_OJO) {
								peso = VALOR_OJO;
							}else if (color == ProcesadorTablero.ETIQUETA_ESCALERA_BLANCA || color == ProcesadorTablero.ETIQUETA_ESCALERA_NEGRA) {
								peso = VALOR_LIBERTAD_SIMPLE;
							}else if (color == ProcesadorTablero.ETIQUETA_RED_BLANCA || color == ProcesadorTablero.ETIQUETA_RED_NEGRA) {
								peso = VALOR_LIBERTAD_SIMPLE;
							}else if (color == ProcesadorTablero.ETIQUETA_INVASION_BLANCA || color == ProcesadorTablero.ETIQUETA_INVASION_NEGRA) {
								peso = VALOR_INVASION;
							}else if (color == ProcesadorTablero.ETIQUETA_REDUCCION_BLANCA || color == ProcesadorTablero.ETIQUETA_REDUCCION_NEGRA) {
								peso = VALOR_REDUCCION;
							}
							
							// The liberty does not become a node of its own. Instead, nodo1 gets
							// an edge to every other group that touches the same liberty. For
							// example, two groups beside one invasion point each get a weight-4
							// edge to the other, one from each outer pass.
							for (NodoCFG nodo2 : nodos) {
								if (nodo1.getId() != nodo2.getId()) {
									boolean estanRelacionados = false;
									for (Punto punto2 : nodo2.getUbicacionPiedras()) {
										if ((punto2.getX()+1 == libertad.getPosicionX() && punto2.getY() == libertad.getPosicionY())||
												(punto2.getX()-1 == libertad.getPosicionX() && punto2.getY() == libertad.getPosicionY())||
												(punto2.getX() == libertad.getPosicionX() && punto2.getY()+1 == libertad.getPosicionY())||
												(punto2.getX() == libertad.getPosicionX() && punto2.getY()-1 == libertad.getPosicionY())) {
											estanRelacionados = true;
											break;							
										}
									}
									if (estanRelacionados) {
										nodo1.agregarAristas(new AristaCFG(nodo2, peso));	
									}
								}								
							}
							
						}						
					}
				}
			}			
		}
		

		
		
		return new CFG(nodos);
	}

}
