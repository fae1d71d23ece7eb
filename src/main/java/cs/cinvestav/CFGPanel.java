/*
 * Draws a graph over a white background, scaled so each board cell is Tablero.TAMANO_CASILLA
 * pixels wide. Stone groups and special liberties come from the setters, and the inner AreaDibujo
 * reads whichever lists are current each time it paints. Each group is placed at the centre of its
 * first stone's cell. Painting goes in layers so later shapes cover earlier ones: group-to-liberty
 * edges, then group-to-group edges, then group circles, then liberty circles, then blue group
 * numbers.
 */
package cs.cinvestav;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CFGPanel extends JPanel{
	private static final long serialVersionUID = -8677576844710654408L;
	/**
	 * Pixel sizes: node and liberty values are circle diameters, and the last two are the font
	 * size and the baseline offset of the group number.
	 */
	public static int TAMANO_NODO = 26;
	public static int TAMANO_LIBERTAD_SIMPLE = 6;
	public static int TAMANO_LIBERTAD_ESPECIAL = 20;
	public static int TAMANO_NUMERO_PIEDRA = 10;
	public static int TAMANO_ESPACIO_NUMERO_PIEDRA = 3;
	
	/**
	 * Both lists start empty, so until the setters are called only the white background is
	 * painted.
	 */
	private ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas = new ArrayList<ArrayList<PiedraSimple>>();
	private ArrayList<LibertadEspecial> libertadesEspeciales = new ArrayList<LibertadEspecial>();
	private Integer ancho;
	private Integer alto;
	private AreaDibujo areaDibujo;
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

	public CFGPanel(Integer ancho, Integer alto) {
		super();
		
		this.ancho = ancho;
		this.alto = alto;
		
		// Zero gaps keep the drawing area flush with the panel edges.
		setLayout(new MigLayout("gapx 0, gapy 0"));
		
		areaDibujo = new AreaDibujo();
		areaDibujo.setSize(Tablero.TAMANO_CASILLA*ancho, Tablero.TAMANO_CASILLA*alto);
		// The constraint fixes the pixel size inside MigLayout, for example ancho 19 gives 19
		// cells of TAMANO_CASILLA each.
		add(areaDibujo,
				"cell 0 0, width " + (Tablero.TAMANO_CASILLA * ancho)+ ", height " + (Tablero.TAMANO_CASILLA*alto));
	}
	
	public class AreaDibujo extends JPanel{

		private static final long serialVersionUID = -2447776245345409399L;
		
		/**
		 * Overrides paint and clears the whole area itself, so each repaint starts from a blank
		 * white surface.
		 */
		@Override
		public void paint(Graphics g) {
			
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			FontMetrics fm = g.getFontMetrics();
			
			/*
			 * Dibujar primero aristas
			 */
			g.setColor(Color.BLACK);
			
			for (ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas) {
				// Every group is anchored at its first stone, so each group must hold at least one
				// stone or get(0) throws.
				PiedraSimple primerPiedra = piedraCompuesta.get(0);
				for (PiedraSimple piedra : piedraCompuesta) {
					for (LibertadEspecial libertadEspecial : libertadesEspeciales) {
						// A liberty counts as touching when it is one step left, right, up or down
						// from any stone of the group; a line is drawn for each touching stone, so
						// one segment may be drawn several times.
						if ((piedra.getPosicionX()+1 == libertadEspecial.getPosicionX() && piedra.getPosicionY() == libertadEspecial.getPosicionY())||
								(piedra.getPosicionX()-1 == libertadEspecial.getPosicionX() && piedra.getPosicionY() == libertadEspecial.getPosicionY())||
								(piedra.getPosicionX() == libertadEspecial.getPosicionX() && piedra.getPosicionY()+1 == libertadEspecial.getPosicionY())||
								(piedra.getPosicionX() == libertadEspecial.getPosicionX() && piedra.getPosicionY()-1 == libertadEspecial.getPosicionY())) {
							g.drawLine(
									primerPiedra.getPosicionX() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
									primerPiedra.getPosicionY() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
									libertadEspecial.getPosicionX() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
									libertadEspecial.getPosicionY() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2);
						}
					}
				}
			}
			
			g.setColor(Color.BLACK);
			
			// The outer loops include each group paired with itself, so adjacent stones inside one
			// group give a zero-length line at its anchor; each touching pair of groups is drawn
			// from both sides.
			for (ArrayList<PiedraSimple> piedraCompuesta1 : piedrasCompuestas) {
				PiedraSimple primerPiedra1 = piedraCompuesta1.get(0);
				for (PiedraSimple piedra1 : piedraCompuesta1) {
					for (ArrayList<PiedraSimple> piedraCompuesta2 : piedrasCompuestas) {
						PiedraSimple primerPiedra2 = piedraCompuesta2.get(0);
						for (PiedraSimple piedra2 : piedraCompuesta2) {
							if ((piedra1.getPosicionX()+1 == piedra2.getPosicionX() && piedra1.getPosicionY() == piedra2.getPosicionY())||
									(piedra1.getPosicionX()-1 == piedra2.getPosicionX() && piedra1.getPosicionY() == piedra2.getPosicionY())||
									(piedra1.getPosicionX() == piedra2.getPosicionX() && piedra1.getPosicionY()+1 == piedra2.getPosicionY())||
									(piedra1.getPosicionX() == piedra2.getPosicionX() && piedra1.getPosicionY()-1 == piedra2.getPosicionY())) {
								g.drawLine(
										primerPiedra1.getPosicionX() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
										primerPiedra1.getPosicionY() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
										primerPiedra2.getPosicionX() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2, 
										primerPiedra2.getPosicionY() * Tablero.TAMANO_CASILLA + Tablero.TAMANO_CASILLA/2);
								// Leaves only the loop over the second group's stones, giving at
								// most one line per stone of the first group and per second group.
								break;
							}
						}
					}
				}
			}
			
			for (ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas) {
				PiedraSimple piedraS = piedraCompuesta.get(0);
				// Top-left corner of a circle of TAMANO_NODO centred in the anchor cell, that is
				// the cell origin plus TAMANO_CASILLA/2 minus 13.
				int x = piedraS.getPosicionX() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - TAMANO_NODO/2);
				int y = piedraS.getPosicionY() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - TAMANO_NODO/2);
				// The label shown inside the circle is the number of stones in the group.
				String texto = piedraCompuesta.size() + "";
				int w = fm.stringWidth(texto);
				int h = fm.getAscent();
				
				// Black groups get a filled black circle with white text; other groups get a white
				// circle with a black outline and black text.
				if (piedraS.getColor() == ProcesadorTablero.ETIQUETA_NEGRO) {
					g.setColor(Color.BLACK);
					g.fillOval(x, y, TAMANO_NODO, TAMANO_NODO);
					g.setColor(Color.WHITE);
				}else {
					g.setColor(Color.WHITE);
					g.fillOval(x, y, TAMANO_NODO, TAMANO_NODO);
					g.setColor(Color.BLACK);
					g.drawOval(x, y, TAMANO_NODO, TAMANO_NODO);
				}
				
				// Horizontally centred by half the text width; the baseline sits half the ascent
				// below the circle centre so the digits look vertically centred.
				g.drawString(texto, x + TAMANO_NODO/2 - w/2, y + TAMANO_NODO/2 + h/2); 
				
			}
			
			for (LibertadEspecial libertadEspecial : libertadesEspeciales) {
				
				int tamanio = TAMANO_LIBERTAD_ESPECIAL;
				// Plain spaces are drawn as small dots, and every other kind of special liberty as
				// a larger labelled circle.
				if (libertadEspecial.getColor() == ProcesadorTablero.ETIQUETA_ESPACIO) {
					tamanio = TAMANO_LIBERTAD_SIMPLE;
				}
				
				int x = libertadEspecial.getPosicionX() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - tamanio/2);
				int y = libertadEspecial.getPosicionY() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - tamanio/2);
				String texto = libertadEspecial.getNombre();
				int w = fm.stringWidth(texto);
				int h = fm.getAscent();
				
				// Colour choice follows the liberty's drawing colour, not its label.
				if (libertadEspecial.getColorDibujo() == Color.BLACK) {
					g.setColor(Color.BLACK);
					g.fillOval(x, y, tamanio, tamanio);
					g.setColor(Color.WHITE);
				}else {
					g.setColor(Color.WHITE);
					g.fillOval(x, y, tamanio, tamanio);
					g.setColor(Color.BLACK);
					g.drawOval(x, y, tamanio, tamanio);
				}
				
				g.drawString(texto, x + tamanio/2 - w/2, y + tamanio/2 + h/2);
			}
			
			// Groups are numbered from 1 in list order, in a 10-point font that stays set after
			// painting.
			int numeroPiedra = 1;
			g.setColor(Color.BLUE);
			g.setFont(new Font("TimesRoman", Font.PLAIN, TAMANO_NUMERO_PIEDRA));
			for (ArrayList<PiedraSimple> piedraCompuesta : piedrasCompuestas) {
				PiedraSimple piedraS = piedraCompuesta.get(0);
				String texto = numeroPiedra + "";
				int x = piedraS.getPosicionX() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - TAMANO_NODO/2);
				int y = piedraS.getPosicionY() * Tablero.TAMANO_CASILLA + (Tablero.TAMANO_CASILLA/2 - TAMANO_NODO/2);
				
				// The number sits at the node's top-left corner, with its baseline 3 pixels below
				// the circle's top.
				g.drawString(texto, x , y + TAMANO_ESPACIO_NUMERO_PIEDRA);
				numeroPiedra++;
			}
		}
	}

	public ArrayList<ArrayList<PiedraSimple>> getPiedrasCompuestas() {
		return piedrasCompuestas;
	}

	public void setPiedrasCompuestas(ArrayList<ArrayList<PiedraSimple>> piedrasCompuestas) {
		this.piedrasCompuestas = piedrasCompuestas;
	}

	public ArrayList<LibertadEspecial> getLibertadesEspeciales() {
		return libertadesEspeciales;
	}

	public void setLibertadesEspeciales(ArrayList<LibertadEspecial> libertadesEspeciales) {
		this.libertadesEspeciales = libertadesEspeciales;
	}
	
	
	
	

}
