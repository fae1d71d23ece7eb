package cs.cinvestav;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One board cell. It draws its part of the Go grid and the piece image, and it is its own mouse
 * listener.
 */
public class Casilla extends JPanel implements MouseListener {

	// Ubicación de la pieza en la matriz principal
	private Integer posicionX;
	private Integer posicionY;
	
	// Tablero
	private Tablero tablero;
	
	// Identificador del jugador colocado
	private double jugador;
	
	// Indica si la casilla esta habilitada o no
	private boolean enabled;
	
	// Tamaño de las lineas dibujadas en la casilla
	public static final Integer TAMANO_RECTANGULO = 2;
	private static final long serialVersionUID = 4136138223890640425L;
	
	public Integer getPosicionX() {
		return posicionX;
	}

	public void setPosicionX(Integer posicionX) {
		this.posicionX = posicionX;
	}

	public Integer getPosicionY() {
		return posicionY;
	}

	public void setPosicionY(Integer posicionY) {
		this.posicionY = posicionY;
	}
	
	public Tablero getTablero() {
		return tablero;
	}

	public void setTablero(Tablero tablero) {
		this.tablero = tablero;
	}
	
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Constructor de la clase casilla
	 * @param posicionX
	 * @param posicionY
	 * @param tablero
	 */
	public Casilla(Integer posicionX, Integer posicionY, Tablero tablero) {
		
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.tablero = tablero;
		
		// 0 is the empty code, and paint draws no piece image for it.
		this.jugador = 0;
		
		this.enabled = true;
		
		// The cell registers itself, so clicks on this panel reach mouseClicked below.
		this.addMouseListener(this);
	}

	/**
	 * Método para dibujar una casilla
	 * @param g
	 */
	public void paint(Graphics g) {
		// Obtenemos el Modo de juego del Tablero
		if(tablero.getModoDibujo() == Tablero.JUEGO_GO){
			
			// Base madera
			g.setColor(new Color(238, 221, 130));
			g.fillRect(0, 0, tablero.TAMANO_CASILLA, tablero.TAMANO_CASILLA);
			
			// Color linea
			g.setColor(Color.BLACK);
			// Linea superior
			if(this.posicionY != 0){				
				// Each line runs half a cell and is centred on the cell. With a 40 px cell and 2
				// px lines, this rectangle starts at x=19 and is 20 px long. Cells on an edge skip
				// the line that would leave the board.
				g.fillRect(tablero.TAMANO_CASILLA / 2 - TAMANO_RECTANGULO / 2 , 0, TAMANO_RECTANGULO, tablero.TAMANO_CASILLA/2);
			}
			// Linea inferior
			if(this.posicionY != tablero.getAlto() - 1){				
				g.fillRect(tablero.TAMANO_CASILLA / 2 - TAMANO_RECTANGULO / 2 , tablero.TAMANO_CASILLA / 2, TAMANO_RECTANGULO, tablero.TAMANO_CASILLA/2);
			}
			// Linea izquierda
			if(this.posicionX != 0){				
				g.fillRect(0 , tablero.TAMANO_CASILLA / 2 - TAMANO_RECTANGULO / 2, tablero.TAMANO_CASILLA/2,TAMANO_RECTANGULO);
			}
			// Linea derecha
			if(this.posicionX != tablero.getAncho() - 1){				
				g.fillRect(tablero.TAMANO_CASILLA/2, tablero.TAMANO_CASILLA / 2 - TAMANO_RECTANGULO / 2, tablero.TAMANO_CASILLA/2,TAMANO_RECTANGULO);
			}
			// Vertices
			if(this.posicionX == 0 && this.posicionY == 0 || 
					this.posicionX == tablero.getAncho() - 1 && this.posicionY == tablero.getAlto() - 1 ||
					this.posicionX == 0 && this.posicionY == tablero.getAlto() - 1 ||
					this.posicionY == 0 && this.posicionX == tablero.getAncho() - 1){	
				// Corner cells have only two half lines. This centre square closes the gap where
				// they meet.
				g.fillRect(tablero.TAMANO_CASILLA/2 - TAMANO_RECTANGULO / 2, tablero.TAMANO_CASILLA / 2 - TAMANO_RECTANGULO / 2, TAMANO_RECTANGULO,TAMANO_RECTANGULO);
			}
			
		}
		
		
		try{ 
			// Dibujamos la imagen equivalente de la base de datos
			if(jugador != 0){				
				// The double is cast to int to look up the image, so it must hold one of the
				// JugadorBD codes. The offset of TAMANO_RECTANGULO / 2 matches the image, which is
				// scaled TAMANO_RECTANGULO px smaller than the cell.
				g.drawImage(tablero.getJugadorBD().getJugadores().get((int)jugador), TAMANO_RECTANGULO / 2, TAMANO_RECTANGULO  / 2, null);
			}
		}catch(Exception e){
			// Any failure while drawing the piece is caught, so the grid above is still painted.
			System.out.println("Ex");
		}
	}
	
	/**
	 * Genera un jugador aleatorio de entre todos los jugadores disponibles
	 * @return double - Jugador generado
	 */
	public double generarJugadorAleatorio(){
		
		// Returns 0 (empty) unless the board is in Go mode. nextInt throws if JUGADORES_GO is
		// empty.
		double jugadorAleatorio = 0;
		
		if(this.tablero.getModoDibujo() == Tablero.JUEGO_GO){
													
			// Calculamos el tamaño
			int size = JugadorBD.JUGADORES_GO.size();
			
			// Obtenemos un numero entre 0 y size
			int itemPosition = new Random().nextInt(size);
			
			// Obtenemos el jugador con ese indice
			Integer item = (Integer) JugadorBD.JUGADORES_GO.toArray()[itemPosition];
		
			// Actualizamos el jugador generado
			jugadorAleatorio = item;
		}
		
		return jugadorAleatorio;		
	}
	
	/**
	 * Controla la acción al hacer clic sobre la casilla
	 */
	public void mouseClicked(MouseEvent e) {
		
		// Disabled cells ignore all clicks.
		if(enabled){
			// Se pulso el boton derecho
			if(SwingUtilities.isRightMouseButton(e)){
				// A right click clears the cell. A left click sets black on an empty or white cell
				// and white on a black one.
				jugador = JugadorBD.GO_FICHA_VACIA;
			}
			// Se pulso el boton izquierdo	
			else{
				if(jugador == JugadorBD.GO_FICHA_NEGRA){
					jugador = JugadorBD.GO_FICHA_BLANCA;
				}else{
					jugador = JugadorBD.GO_FICHA_NEGRA;
				}
			}
			repaint();
		}
	}


	/**
	 * The empty handlers are here only to complete the MouseListener interface.
	 */
	public void mouseEntered(MouseEvent e) {		
	}


	public void mouseExited(MouseEvent e) {		
	}


	public void mousePressed(MouseEvent e) {
	}


	public void mouseReleased(MouseEvent e) {		
	}


	public double getJugador() {
		return jugador;
	}


	public void setJugador(double jugador) {
		this.jugador = jugador;
	}
}
