/*
 * A Swing panel that places a grid of Casilla cells in a MigLayout, one per column x and row y.
 * Callers can reach single cells, read the whole board as a flat list, or switch every cell on or
 * off at once. It also holds a JugadorBD made at construction.
 */
package cs.cinvestav;

import java.util.ArrayList;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Tablero extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public static final Integer JUEGO_GO = 2;
	public static final Integer TAMANO_CASILLA = 38;
	public static final Integer TAMANO_CONTROL = 90;
	public static final Integer TAMANO_MARGEN = 15;
	public static final Integer NUMERO_ESTRATEGIAS = 3; 
	
	private Integer ancho;
	private Integer alto;
	/**
	 * Drawing mode, read and written through getModoDibujo and setModoDibujo.
	 */
	private Integer juego;
	/**
	 * Indexed [x][y], column first, matching both getCasilla(x, y) and the layout constraint "cell
	 * x y".
	 */
	private Casilla[][] casillas;
	private JugadorBD jugadorBD;
	
	public Integer getAncho() {
		return ancho;
	}

	public void setAncho(Integer ancho) {
		this.ancho = ancho;
	}

	public Integer getAlto() {
		return alto;
	}

	public void setAlto(Integer alto) {
		this.alto = alto;
	}

	public Integer getModoDibujo() {
		return juego;
	}

	public void setModoDibujo(Integer modoDibujo) {
		this.juego = modoDibujo;
	}

	public Tablero(Integer ancho, Integer alto, Integer modoDibujo) {
		
		this.jugadorBD = new JugadorBD();
		this.ancho = ancho;
		this.alto = alto;
		this.juego = modoDibujo;

		// Zero gaps so adjacent cells touch with no spacing.
		setLayout(new MigLayout("gapx 0, gapy 0"));

		casillas = new Casilla[ancho][alto];
	    for (int x = 0; x < ancho; x++) {
			for (int y = 0; y < alto; y++) {
				casillas[x][y] = new Casilla(x, y, this);
				// The layout constraint sizes each cell to TAMANO_CASILLA, 38, so this 40x40 size
				// is replaced once the panel is laid out.
				casillas[x][y].setSize(40, 40);
				add(casillas[x][y], "cell "+x+" "+y+", width "+Tablero.TAMANO_CASILLA+", height "+Tablero.TAMANO_CASILLA);
			}
		}
		
	}

	public Casilla[][] getCasillas() { return casillas; }
	public void setCasillas(Casilla[][] casillas) { this.casillas = casillas; }
	public JugadorBD getJugadorBD() { return jugadorBD; }
	public void setJugadorBD(JugadorBD jugadorBD) { this.jugadorBD = jugadorBD; }
	
	public ArrayList<Integer> getPattern() {
		ArrayList<Integer> pattern = new ArrayList<Integer>();
		// Row by row: on a 3-wide board, cell x=2, y=1 lands at index 1*3+2=5.
		for(int y = 0; y < alto; y++) for(int x = 0; x < ancho; x++) pattern.add((int) casillas[x][y].getJugador());
		return pattern;
	}
	
	public Casilla getCasilla(int x, int y) { return casillas[x][y]; }
	
	/**
	 * Toggles every cell but does not call super, so the panel's own enabled flag is left
	 * unchanged.
	 */
	@Override
	public void setEnabled(boolean state) {
		for (int x = 0; x < ancho; x++) for (int y = 0; y < alto; y++) casillas[x][y].setEnabled(state);
	}
}
