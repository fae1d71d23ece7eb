package cs.cinvestav;

import java.util.ArrayList;
import java.util.HashSet;

// Clase que lee un Tablero
// y obtiene las Libertades, las Piedras y las Casillas especiales
public class ProcesadorTablero {

	/**
	 * Cell labels for the int board. leerGrafo rewrites the board in place: stones end up as
	 * ETIQUETA_NULO, and empty cells may become eye, ladder or net labels.
	 */
	public static int ETIQUETA_NULO = -1, ETIQUETA_ACTUAL = -2, ETIQUETA_ESPACIO = 0, ETIQUETA_BLANCO = 1,
			ETIQUETA_NEGRO = 2, ETIQUETA_OJO = 3, ETIQUETA_ESCALERA_NEGRA = 4, ETIQUETA_ESCALERA_BLANCA = 5,
			ETIQUETA_RED_NEGRA = 6, ETIQUETA_RED_BLANCA = 7, ETIQUETA_INVASION_NEGRA = 8, ETIQUETA_INVASION_BLANCA = 9,
			ETIQUETA_REDUCCION_NEGRA = 10, ETIQUETA_REDUCCION_BLANCA = 11;

	private int[][] tablero;
	private int tamanioTablero;
	private ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas;
	private ArrayList<LibertadEspecial> libertadesEspeciales;

	public ProcesadorTablero(int[][] tablero, int tamanioTablero) {
		// The array is kept by reference, so leerGrafo changes the caller's board and it no longer
		// holds the stones afterwards.
		this.tablero = tablero;
		this.tamanioTablero = tamanioTablero;
	}

	// Función que lee el juego (Tablero)
	// y obtiene las piedras simples, las piedras compuestas
	// y las Casillas especiales
	public void leerGrafo() {

		ArrayList<PiedraSimple> piedraCompuesta = null;

		piedrasCompuestas = new ArrayList<ArrayList<PiedraSimple>>();
		libertadesEspeciales = new ArrayList<LibertadEspecial>();

		try {
			// Eyes must be labelled before grouping, because grouping turns every stone into
			// ETIQUETA_NULO and then no cell would find stone neighbours.
			etiquetaOjos();

			// Primero: se obtienen todas las Piedras Compuestas
			while (true) {
				// Each call consumes one group by setting its cells to ETIQUETA_NULO, so an empty
				// list means no stones remain and the loop stops.
				piedraCompuesta = getSiguientePiedraCompuesta();
				if (piedraCompuesta.size() == 0)
					break;
				piedrasCompuestas.add(piedraCompuesta);
			}

			// Segundo: a cada Piedra Compuesta del paso anterior se le analizan sus libertades
			// y se etiquetan con Escaleras o Redes
			etiquetaRedesYEscaleras(piedrasCompuestas);

			// Tercero: se obtienen todas las casillas etiquetadas como ojos,
			// escaleras, redes o invasiones
			for (int i = 0; i < tamanioTablero; i++) {
				for (int j = 0; j < tamanioTablero; j++) {
					int etiqueta = tablero[i][j];
					// Only these labels are collected here; the reduction labels never are.
					if (etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA
							|| etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA
							|| etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA
							|| etiqueta == ETIQUETA_INVASION_NEGRA) {
						// The column is passed as x and the row as y.
						libertadesEspeciales.add(new LibertadEspecial(j, i, etiqueta));
					}
				}
			}

			// Cuarto: se obtienen todas las posiciones de las libertades y
			// se guardan en objetos tipo LibertadEspecial
			for (int i = 0; i < tamanioTablero; i++) {
				for (int j = 0; j < tamanioTablero; j++) {
					int etiqueta = tablero[i][j];
					// Only cells still ETIQUETA_ESPACIO are taken, which leaves out cells already
					// labelled as eye, ladder or net.
					if (etiqueta == ETIQUETA_ESPACIO) {
						for (ArrayList<PiedraSimple> piedraC : piedrasCompuestas) {
							for (PiedraSimple piedra : piedraC) {
								if (piedra.getPosicionX() + 1 == j && piedra.getPosicionY() == i
										|| piedra.getPosicionX() - 1 == j && piedra.getPosicionY() == i
										|| piedra.getPosicionX() == j && piedra.getPosicionY() + 1 == i
										|| piedra.getPosicionX() == j && piedra.getPosicionY() - 1 == i) {
									libertadesEspeciales.add(new LibertadEspecial(j, i, etiqueta));
									// This break leaves only the current group's loop, so an empty
									// cell next to two groups is added once for each group.
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is printed and dropped, and the lists keep whatever was added before
			// it.
			e.printStackTrace();
		}
	}

	// Función que obtiene la siguiente Piedra Compuesta en el Tablero
	// Devuelve la Piedra Compuesta en un ArrayList<PiedraSimple>
	// Recorre el Tablero hasta que "terminoLecturaPiedraCompuesta" indica que ya no quedan casillas por leer
	private ArrayList<PiedraSimple> getSiguientePiedraCompuesta() {
		ArrayList<PiedraSimple> piedraCompuesta = new ArrayList<PiedraSimple>();
		// ETIQUETA_NULO here means no stone has been found yet. The inner break leaves only the
		// column loop, and the check below leaves the row loop.
		int etiqueta = ETIQUETA_NULO;
		for (int i = 0; i < tamanioTablero; i++) {
			for (int j = 0; j < tamanioTablero; j++) {
				if (tablero[i][j] == ETIQUETA_NEGRO || tablero[i][j] == ETIQUETA_BLANCO) {// Si es una piedra
					etiqueta = tablero[i][j];
					tablero[i][j] = ETIQUETA_ACTUAL;
					break;
				}
			}
			if (etiqueta != ETIQUETA_NULO) {
				break;
			}
		}

		if (etiqueta != ETIQUETA_NULO) {
			int color;
			if (etiqueta == ETIQUETA_BLANCO)
				color = ETIQUETA_BLANCO;
			else
				color = ETIQUETA_NEGRO;
			// Each pass turns every ETIQUETA_ACTUAL cell into a group member and marks its
			// same-colour neighbours ETIQUETA_ACTUAL. Passes repeat until none are left.
			while (!terminoLecturaPiedraCompuesta()) {
				for (int i = 0; i < tamanioTablero; i++) {
					for (int j = 0; j < tamanioTablero; j++) {
						if (tablero[i][j] == ETIQUETA_ACTUAL) {
							// The cell is cleared before its neighbours are marked, so it is never
							// added twice and later calls do not find it again.
							tablero[i][j] = ETIQUETA_NULO;
							piedraCompuesta.add(new PiedraSimple(j, i, color));
							try {
								// An index past the board edge throws, and the empty catch skips
								// that neighbour.
								if (tablero[i + 1][j] == etiqueta) {
									tablero[i + 1][j] = ETIQUETA_ACTUAL;
								}
							} catch (Exception e) {
							}
							try {
								if (tablero[i - 1][j] == etiqueta) {
									tablero[i - 1][j] = ETIQUETA_ACTUAL;
								}
							} catch (Exception e) {
							}
							try {
								if (tablero[i][j + 1] == etiqueta) {
									tablero[i][j + 1] = ETIQUETA_ACTUAL;
								}
							} catch (Exception e) {
							}
							try {
								if (tablero[i][j - 1] == etiqueta) {
									tablero[i][j - 1] = ETIQUETA_ACTUAL;
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
		return piedraCompuesta;
	}

	// Función que verifica que termino la lectura de una Piedra Compuesta
	// Si hay algún "ETIQUETA_ACTUAL" regresa falso y continua la lectura
	// en "getSiguientePiedraCompuesta"
	// de lo contrario, termino la lectura de la Piedra Compuesta.
	private boolean terminoLecturaPiedraCompuesta() {
		for (int i = 0; i < tamanioTablero; i++) {
			for (int j = 0; j < tamanioTablero; j++) {
				if (tablero[i][j] == ETIQUETA_ACTUAL) {
					return false;
				}
			}
		}
		return true;
	}

	// Auxiliar para Imprime la piedra en el Tablero
	// imprime en consola un espacio vacío, un espacio blanco o un espacio negro.
	private void imprimePiedraCompuesta(ArrayList<PiedraSimple> piedraCompuesta) {
		for (int i = 0; i < tamanioTablero; i++) {
			for (int j = 0; j < tamanioTablero; j++) {
				int index = 0;
				for (PiedraSimple piedraSimple : piedraCompuesta) {
					if (piedraSimple.getPosicionY() == i && piedraSimple.getPosicionX() == j) {
						if (piedraSimple.getColor() == ETIQUETA_BLANCO)
							System.out.format("%2d", ETIQUETA_BLANCO);
						else
							System.out.format("%2d", ETIQUETA_NEGRO);
						break;
					}
					index++;
				}

				// index reaches the list size only when no stone matched this cell, because a
				// match breaks out early.
				if (index == piedraCompuesta.size())
					System.out.format("%2d", ETIQUETA_ESPACIO);
			}
			System.out.println();
		}
	}

	// Auxiliar para Imprime el Tablero
	private void imprimeTablero() {
		for (int i = 0; i < tamanioTablero; i++) {
			for (int j = 0; j < tamanioTablero; j++) {
				System.out.format("%2d", tablero[i][j]);
			}
			System.out.println();
		}
	}

	// Agrega Etiqueta a los ojos del Tablero
	private void etiquetaOjos() {
		// An empty cell becomes an eye when all four sides are one colour, and a board edge counts
		// for both colours. For example, a corner cell with two white neighbours gives noBlanco =
		// 2 + 2 = 4.
		for (int i = 0; i < tamanioTablero; i++) {
			for (int j = 0; j < tamanioTablero; j++) {
				if (tablero[i][j] == ETIQUETA_ESPACIO) {
					int noBlanco = 0, noNegro = 0;
					try {
						if (tablero[i][j + 1] == ETIQUETA_BLANCO)
							noBlanco++;
						if (tablero[i][j + 1] == ETIQUETA_NEGRO)
							noNegro++;
					} catch (Exception e) {
						noBlanco++;
						noNegro++;
					}
					try {
						if (tablero[i][j - 1] == ETIQUETA_BLANCO)
							noBlanco++;
						if (tablero[i][j - 1] == ETIQUETA_NEGRO)
							noNegro++;
					} catch (Exception e) {
						noBlanco++;
						noNegro++;
					}
					try {
						if (tablero[i + 1][j] == ETIQUETA_BLANCO)
							noBlanco++;
						if (tablero[i + 1][j] == ETIQUETA_NEGRO)
							noNegro++;
					} catch (Exception e) {
						noBlanco++;
						noNegro++;
					}
					try {
						if (tablero[i - 1][j] == ETIQUETA_BLANCO)
							noBlanco++;
						if (tablero[i - 1][j] == ETIQUETA_NEGRO)
							noNegro++;
					} catch (Exception e) {
						noBlanco++;
						noNegro++;
					}
					if (noNegro == 4 || noBlanco == 4) {
						tablero[i][j] = ETIQUETA_OJO;
					}
				}
			}
		}
	}

	// Agrega Etiqueta a Escaleras y Redes del Tablero
	public void etiquetaRedesYEscaleras(ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas) {
		for (ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas) {
			// Liberties are empty cells or cells already labelled as eye, ladder, net or invasion,
			// so labels written for an earlier group still count.
			HashSet<Punto> libertades = new HashSet<Punto>();
			for (PiedraSimple piedraSimple : piedraCompuesta) {

				try {
					int etiqueta = tablero[piedraSimple.getPosicionY() + 1][piedraSimple.getPosicionX()];
					if (etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO
							|| etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA
							|| etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA
							|| etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA) {
						libertades.add(new Punto(piedraSimple.getPosicionX(), piedraSimple.getPosicionY() + 1));
					}
				} catch (Exception e) {
				}

				try {
					int etiqueta = tablero[piedraSimple.getPosicionY() - 1][piedraSimple.getPosicionX()];
					if (etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO
							|| etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA
							|| etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA
							|| etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA) {
						libertades.add(new Punto(piedraSimple.getPosicionX(), piedraSimple.getPosicionY() - 1));
					}
				} catch (Exception e) {
				}

				try {
					int etiqueta = tablero[piedraSimple.getPosicionY()][piedraSimple.getPosicionX() + 1];
					if (etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO
							|| etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA
							|| etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA
							|| etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA) {
						libertades.add(new Punto(piedraSimple.getPosicionX() + 1, piedraSimple.getPosicionY()));
					}
				} catch (Exception e) {
				}

				try {
					int etiqueta = tablero[piedraSimple.getPosicionY()][piedraSimple.getPosicionX() - 1];
					if (etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO
							|| etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA
							|| etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA
							|| etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA) {
						libertades.add(new Punto(piedraSimple.getPosicionX() - 1, piedraSimple.getPosicionY()));
					}
				} catch (Exception e) {
				}

			}

			ArrayList<Punto> libs = new ArrayList<Punto>(libertades);

			// A white group with one liberty marks it with the black ladder label, and a black
			// group marks it with the white one. Eyes are never overwritten, and a later group can
			// replace an earlier group's label.
			if (libertades.size() == 1) {
				// se agrega en el tablero las casillas que estan a 1
				// punto de ser capturadas
				if (piedraCompuesta.get(0).getColor() == ETIQUETA_BLANCO) {
					if (tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_ESCALERA_NEGRA;
					}
				} else {
					if (tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_ESCALERA_BLANCA;
					}
				}
			}

			// Two liberties give net labels with the same colour swap. Groups with no liberties,
			// or three or more, leave no mark.
			if (libertades.size() == 2) {
				// se agrega en el tablero las casillas que estan a 2
				// punto de ser capturadas
				if (piedraCompuesta.get(0).getColor() == ETIQUETA_BLANCO) {
					if (tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_RED_NEGRA;
					}
					if (tablero[libs.get(1).getY()][libs.get(1).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(1).getY()][libs.get(1).getX()] = ETIQUETA_RED_NEGRA;
					}
				} else {
					if (tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_RED_BLANCA;
					}
					if (tablero[libs.get(1).getY()][libs.get(1).getX()] != ETIQUETA_OJO) {
						tablero[libs.get(1).getY()][libs.get(1).getX()] = ETIQUETA_RED_BLANCA;
					}
				}
			}
		}

	}

	/**
	 * Returns the internal list, which stays null until leerGrafo runs.
	 */
	public ArrayList<ArrayList<PiedraSimple>> getPiedrasCompuestas() {
		return piedrasCompuestas;
	}

	public ArrayList<LibertadEspecial> getLibertadesEspeciales() {
		return libertadesEspeciales;
	}

}
