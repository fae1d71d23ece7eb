/*
 * Turns a board of colour labels into the groups of stones and the marked liberties that
 * CFG.generarCFG reads. leerGrafo runs its passes in a fixed order on the array it was handed,
 * rewriting it in place. It first marks eye points, then peels off one connected group of stones
 * at a time, then labels the free points of groups with one or two liberties, and last collects
 * marked points and plain liberties into libertadesEspeciales. Each pass reads labels written by
 * the earlier ones, and stones are erased as groups are taken, so only the first leerGrafo call
 * per instance sees the stones.
 */
package cs.cinvestav;

import java.util.ArrayList;
import java.util.HashSet;

public class ProcesadorTablero {

	/**
	 * NULO marks a stone cell already taken into a group, and is also the "nothing found" value in
	 * getSiguientePiedraCompuesta. ACTUAL marks stones found but not yet expanded. Both are
	 * negative, so they never match a colour or point label.
	 */
	public static int ETIQUETA_NULO = -1;
	public static int ETIQUETA_ACTUAL = -2;
	public static int ETIQUETA_ESPACIO = 0;
	public static int ETIQUETA_BLANCO = 1;
	public static int ETIQUETA_NEGRO = 2;
	/**
	 * BLANCO and NEGRO are the stone labels the input board must use, and ESPACIO marks an empty
	 * point. Labels 3 to 11 are only ever written over points that are not stones.
	 */
	public static int ETIQUETA_OJO = 3;
	public static int ETIQUETA_ESCALERA_NEGRA = 4;
	public static int ETIQUETA_ESCALERA_BLANCA = 5;
	public static int ETIQUETA_RED_NEGRA = 6;
	public static int ETIQUETA_RED_BLANCA = 7;
	public static int ETIQUETA_INVASION_NEGRA = 8;
	public static int ETIQUETA_INVASION_BLANCA = 9;
	public static int ETIQUETA_REDUCCION_NEGRA = 10;
	public static int ETIQUETA_REDUCCION_BLANCA = 11;

	/**
	 * Indexed as [row][column], that is [y][x], and rewritten in place by leerGrafo.
	 */
	private int[][] tablero;
	private int tamanioTablero;
	/**
	 * Null until leerGrafo has run.
	 */
	private ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas;
	private ArrayList<LibertadEspecial> libertadesEspeciales; 

	/**
	 * Keeps the caller's array itself rather than a copy, so the caller's board is changed by
	 * leerGrafo.
	 */
	public ProcesadorTablero(int[][] tablero, int tamanioTablero){
		this.tablero = tablero;
		this.tamanioTablero = tamanioTablero;
	}

	public void leerGrafo(){
		this.piedrasCompuestas = new ArrayList<ArrayList<PiedraSimple>>();
		this.libertadesEspeciales =  new ArrayList<LibertadEspecial>();

		// Any exception is printed and swallowed, leaving both lists with whatever had been
		// gathered up to that point.
		try{

			// Etiqueta los ojos
			etiquetaOjos();

			ArrayList<PiedraSimple> piedraCompuesta = null;

			// Each call erases one group from the board by turning its cells into NULO. The loop
			// therefore ends once no BLANCO or NEGRO cell is left and an empty group comes back.
			while((piedraCompuesta = getSiguientePiedraCompuesta()).size() != 0){
				piedrasCompuestas.add(piedraCompuesta);
			}

			// Etiqueta escaleras y redes
			etiquetaRedesYEscaleras(piedrasCompuestas);

			// Gathers, in row-major order, every point given a special label by the two labelling
			// passes. LibertadEspecial takes the column first, then the row.
			for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
				for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){
					int etiqueta = this.tablero[posicionY][posicionX];
					if(etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA)
						libertadesEspeciales.add(new LibertadEspecial(posicionX, posicionY, etiqueta));
				}
			}

			// Genera libertades
			for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
				for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){

					int etiqueta = this.tablero[posicionY][posicionX];
					// A plain empty point orthogonally next to a stone is added as a liberty
					// labelled ESPACIO. The break only leaves the loop over one group's stones, so
					// a point touching two different groups is added once per group. For example,
					// an empty point between a white group and a black group is listed twice.
					if(etiqueta == ETIQUETA_ESPACIO){
						for(ArrayList<PiedraSimple> piedraC : piedrasCompuestas){
							for(PiedraSimple piedra : piedraC){
								if(piedra.getPosicionX()+1 == posicionX && piedra.getPosicionY() == posicionY){
									libertadesEspeciales.add(new LibertadEspecial(posicionX, posicionY, etiqueta));
									break;
								}
								else if(piedra.getPosicionX()-1 == posicionX && piedra.getPosicionY() == posicionY){
									libertadesEspeciales.add(new LibertadEspecial(posicionX, posicionY, etiqueta));
									break;
								}
								else if(piedra.getPosicionX() == posicionX && piedra.getPosicionY()+1 == posicionY){
									libertadesEspeciales.add(new LibertadEspecial(posicionX, posicionY, etiqueta));
									break;
								}
								else if(piedra.getPosicionX() == posicionX && piedra.getPosicionY()-1 == posicionY){
									libertadesEspeciales.add(new LibertadEspecial(posicionX, posicionY, etiqueta));
									break;
								}
							}

						}
					}						
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first remaining stone in row-major order and flood-fills its group of the same
	 * colour by full-board sweeps. In each sweep, every ACTUAL cell is added to the list, set to
	 * NULO, and its same-colour orthogonal neighbours are set to ACTUAL. Neighbours that lie ahead
	 * in the sweep are handled in that same sweep; those behind wait for the next one. Returns an
	 * empty list when no stone remains.
	 */
	private ArrayList<PiedraSimple> getSiguientePiedraCompuesta(){
		ArrayList<PiedraSimple> piedraCompuesta = new ArrayList<PiedraSimple>();
		int etiqueta = ProcesadorTablero.ETIQUETA_NULO;
		for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
			for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){
				if(this.tablero[posicionY][posicionX] == ProcesadorTablero.ETIQUETA_NEGRO || this.tablero[posicionY][posicionX] == ProcesadorTablero.ETIQUETA_BLANCO){
					etiqueta = this.tablero[posicionY][posicionX];
					this.tablero[posicionY][posicionX] = ProcesadorTablero.ETIQUETA_ACTUAL;
					break;
				}
			}
			// etiqueta stays NULO only when no stone was found, which skips the fill and returns
			// the empty list.
			if(etiqueta != ProcesadorTablero.ETIQUETA_NULO)
				break;
		}

		// Leemos la piedra compuesta expandiendo las piedras marcadas como actuales
		if(etiqueta != ProcesadorTablero.ETIQUETA_NULO){
			int color;

			// Obtenemos el color para las piedras un grupo
			if(etiqueta == ETIQUETA_BLANCO)
				color = ProcesadorTablero.ETIQUETA_BLANCO;
			else
				color = ProcesadorTablero.ETIQUETA_NEGRO;

			while(!terminoLecturaPiedraCompuesta()){

				for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
					for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){
						if(this.tablero[posicionY][posicionX] == ProcesadorTablero.ETIQUETA_ACTUAL){
							// The cell is set to NULO before its neighbours are checked. A
							// neighbour check compares against the colour, and NULO and ACTUAL
							// never equal it, so each stone is marked and added only once.
							this.tablero[posicionY][posicionX] = ProcesadorTablero.ETIQUETA_NULO;
							piedraCompuesta.add(new PiedraSimple(posicionX, posicionY, color));

							// Arriba
							try{
								// An off-board neighbour throws ArrayIndexOutOfBoundsException,
								// and the empty catch treats it as no neighbour.
								if(this.tablero[posicionY+1][posicionX] == etiqueta)
									this.tablero[posicionY+1][posicionX] = ProcesadorTablero.ETIQUETA_ACTUAL;
							}
							catch(Exception e){}

							// Abajo
							try{
								if(this.tablero[posicionY-1][posicionX] == etiqueta)
									this.tablero[posicionY-1][posicionX] = ProcesadorTablero.ETIQUETA_ACTUAL;
							}
							catch(Exception e){}

							// Derecha
							try{
								if(this.tablero[posicionY][posicionX+1] == etiqueta)
									this.tablero[posicionY][posicionX+1] = ProcesadorTablero.ETIQUETA_ACTUAL;
							}
							catch(Exception e){}

							// Izquierda
							try{
								if(this.tablero[posicionY][posicionX-1] ==  etiqueta)
									this.tablero[posicionY][posicionX-1] = ProcesadorTablero.ETIQUETA_ACTUAL;
							}
							catch(Exception e){}
						}

					}
				}
			}
		}

		return piedraCompuesta;
	}

	/**
	 * Returns true once no ACTUAL cell remains, meaning the current group is complete. Each call
	 * scans the whole board.
	 */
	private boolean terminoLecturaPiedraCompuesta(){
		for(int posicionY = 0; posicionY < tamanioTablero; posicionY++)
			for(int posicionX = 0; posicionX < tamanioTablero; posicionX++)
				if(this.tablero[posicionY][posicionX] == ProcesadorTablero.ETIQUETA_ACTUAL)
					return false;
		return true;
	}

	private void imprimePiedraCompuesta(ArrayList<PiedraSimple> piedraCompuesta){
		for(int y = 0; y < tamanioTablero; y++){
			for(int x = 0; x < tamanioTablero; x++){
				int index = 0;
				for(PiedraSimple piedraSimple : piedraCompuesta){
					if(piedraSimple.getPosicionY() == y && piedraSimple.getPosicionX() == x){
						if(piedraSimple.getColor() == ETIQUETA_BLANCO)
							System.out.format("%2d",ETIQUETA_BLANCO);
						else
							System.out.format("%2d",ETIQUETA_NEGRO);
						break;
					}
					else{
						index++;
					}
				}
				if(index == piedraCompuesta.size())
					System.out.format("%2d",ETIQUETA_ESPACIO);
			}
			System.out.println();
		}
	}

	private void imprimeTablero(){
		for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
			for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){
				System.out.format("%2d",this.tablero[posicionY][posicionX]);
			}
			System.out.println();
		}
	}

	/**
	 * Marks an empty point as OJO when all four sides belong to one colour, with an off-board side
	 * counting for both colours. For example, a corner point with white to its right and below
	 * gets noBlanco = 2 + 2 = 4. This runs before groups are read, while stones still carry their
	 * colour labels. A point already turned into OJO earlier in the scan counts for neither
	 * colour.
	 */
	private void etiquetaOjos(){
		for(int posicionY = 0; posicionY < tamanioTablero; posicionY++){
			for(int posicionX = 0; posicionX < tamanioTablero; posicionX++){
				if(this.tablero[posicionY][posicionX] == ProcesadorTablero.ETIQUETA_ESPACIO){
					int noBlanco = 0, noNegro = 0;
					// Derecha
					try{
						if(this.tablero[posicionY][posicionX+1] == ETIQUETA_BLANCO)
							noBlanco++;
						if(this.tablero[posicionY][posicionX+1] == ETIQUETA_NEGRO)
							noNegro++;
					}
					catch(Exception e){noBlanco++; noNegro++;}

					// Izquierda
					try{
						if(this.tablero[posicionY][posicionX-1] == ETIQUETA_BLANCO)
							noBlanco++;
						if(this.tablero[posicionY][posicionX-1] == ETIQUETA_NEGRO)
							noNegro++;
					}
					catch(Exception e){noBlanco++; noNegro++;}

					// Arriba
					try{
						if(this.tablero[posicionY+1][posicionX] == ETIQUETA_BLANCO)
							noBlanco++;
						if(this.tablero[posicionY+1][posicionX] == ETIQUETA_NEGRO)
							noNegro++;
					}
					catch(Exception e){noBlanco++; noNegro++;}

					// Abajo
					try{
						if(this.tablero[posicionY-1][posicionX] == ETIQUETA_BLANCO)
							noBlanco++;
						if(this.tablero[posicionY-1][posicionX] == ETIQUETA_NEGRO)
							noNegro++;
					}
					catch(Exception e){noBlanco++; noNegro++;}


					if(noNegro == 4 || noBlanco == 4)
						this.tablero[posicionY][posicionX] = ETIQUETA_OJO;					
				}
			}
		}
	}

	/**
	 * For each group, collects the distinct neighbouring points labelled empty, eye, ladder, net
	 * or invasion. Stone cells were set to NULO while groups were read, so they never count as
	 * free. Labels written for earlier groups still count as free for later ones, and the order of
	 * the groups decides which label a shared point ends with.
	 */
	public void etiquetaRedesYEscaleras(ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas){
		for(ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas){
			// The set keeps a point shared by several stones of the same group only once, so the
			// liberty count is of distinct points.
			HashSet<Punto> libertades = new HashSet<Punto>();
			int etiqueta;
			for(PiedraSimple piedraSimple : piedraCompuesta){
				try{
					etiqueta = this.tablero[piedraSimple.getPosicionY()+1][piedraSimple.getPosicionX()];
					if(etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA)
						libertades.add(new Punto(piedraSimple.getPosicionX(), piedraSimple.getPosicionY()+1));
				}
				catch(Exception e){}

				try{
					etiqueta = this.tablero[piedraSimple.getPosicionY()-1][piedraSimple.getPosicionX()];
					if(etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA)
						libertades.add(new Punto(piedraSimple.getPosicionX(), piedraSimple.getPosicionY()-1));
				}
				catch(Exception e){}

				try{
					etiqueta = this.tablero[piedraSimple.getPosicionY()][piedraSimple.getPosicionX()+1];
					if(etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA)
						libertades.add(new Punto(piedraSimple.getPosicionX()+1, piedraSimple.getPosicionY()));
				}
				catch(Exception e){}

				try{
					etiqueta = this.tablero[piedraSimple.getPosicionY()][piedraSimple.getPosicionX()-1];
					if(etiqueta == ETIQUETA_ESPACIO || etiqueta == ETIQUETA_OJO || etiqueta == ETIQUETA_ESCALERA_BLANCA || etiqueta == ETIQUETA_ESCALERA_NEGRA || etiqueta == ETIQUETA_RED_BLANCA || etiqueta == ETIQUETA_RED_NEGRA || etiqueta == ETIQUETA_INVASION_BLANCA || etiqueta == ETIQUETA_INVASION_NEGRA)
						libertades.add(new Punto(piedraSimple.getPosicionX()-1, piedraSimple.getPosicionY()));
				}
				catch(Exception e){}
			}

			ArrayList<Punto> libs = new ArrayList<Punto>(libertades);

			// With one free point, that point takes the opposing colour's ESCALERA label unless it
			// is an eye; a white group gives ESCALERA_NEGRA.
			if(libertades.size() == 1){
				if(piedraCompuesta.get(0).getColor() == ETIQUETA_BLANCO){
					
					if(this.tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_ESCALERA_NEGRA;
				}
				else{
					if(this.tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_ESCALERA_BLANCA;
				}
			}

			// With two free points, each non-eye point takes the opposing colour's RED label.
			// HashSet order is unspecified, but both points are written either way. Groups with
			// three or more free points get no label.
			if(libertades.size() == 2){
				if(piedraCompuesta.get(0).getColor() == ETIQUETA_BLANCO){
					if(this.tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_RED_NEGRA;
					if(this.tablero[libs.get(1).getY()][libs.get(1).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(1).getY()][libs.get(1).getX()] = ETIQUETA_RED_NEGRA;
				}
				else{
					if(this.tablero[libs.get(0).getY()][libs.get(0).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(0).getY()][libs.get(0).getX()] = ETIQUETA_RED_BLANCA;
					if(this.tablero[libs.get(1).getY()][libs.get(1).getX()] != ETIQUETA_OJO)
						this.tablero[libs.get(1).getY()][libs.get(1).getX()] = ETIQUETA_RED_BLANCA;
				}
			}

		}
	}

	/**
	 * Both getters return null before the first leerGrafo call.
	 */
	public ArrayList<ArrayList<PiedraSimple>> getPiedrasCompuestas() {
		return piedrasCompuestas;
	}

	public ArrayList<LibertadEspecial> getLibertadesEspeciales() {
		return libertadesEspeciales;
	}

}
