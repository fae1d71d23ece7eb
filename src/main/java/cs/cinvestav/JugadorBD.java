package cs.cinvestav;

import java.awt.Image;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Loads the piece images, keyed by the Go codes used by Casilla and the evaluators.
 */
public class JugadorBD {
	// Jugadores de Go
	// Valores para pintar y proceso del algoritmo
	// Fichas negras: 2
	// Fichas blancas: 1,
	// Fichas neutral: 0,
	// Fichas negras listas para morir: -1
	// Fichas blancas listas para morir: -2
	public static final Integer GO_FICHA_NEGRA = 2;
	public static final Integer GO_FICHA_BLANCA = 1;
	public static final Integer GO_FICHA_VACIA = 0;
	public static final Integer GO_FICHA_NEGRA_SIGUIENTE = -1;
	public static final Integer GO_FICHA_BLANCA_SIGUIENTE = -2;
	
	// Valores
	public static final Integer[] GO_SET_VALUES = {GO_FICHA_BLANCA};
	/**
	 * Holds only GO_FICHA_BLANCA, so Casilla.generarJugadorAleatorio in Go mode always returns
	 * white.
	 */
	public static final Set<Integer> JUGADORES_GO = new HashSet<Integer>(Arrays.asList(GO_SET_VALUES));
	
	// Mapa de imagenes del juego
	private HashMap<Integer, Image> jugadores = new HashMap<Integer, Image>();
	
	/**
	 * Constructor de la base de datos de jugadores
	 */
	public JugadorBD(){
		// Generar todos los valores del juego de Go
		
		// Fichas negras: 2
		// Fichas blancas: 1,
		// Fichas neutral: 0,
		// Fichas negras listas para morir: -1
		// Fichas blancas listas para morir: -2
		jugadores.put(GO_FICHA_BLANCA, obtenerImagenDeRuta("images/go_blanco.png"));
		// java.io.File resolves relative paths against the working directory. A failed load stores
		// null for that code.
		jugadores.put(GO_FICHA_NEGRA, obtenerImagenDeRuta("images/go_negro.png"));
		jugadores.put(GO_FICHA_BLANCA_SIGUIENTE, obtenerImagenDeRuta("images/go_blanco_siguiente.png"));
		jugadores.put(GO_FICHA_NEGRA_SIGUIENTE, obtenerImagenDeRuta("images/go_negro_siguiente.png"));
	}
	/**
	 * Obtener una imagen de una ruta
	 * @param ruta
	 * @return imagen
	 */
	public Image obtenerImagenDeRuta(String ruta){
		Image image = null;
    	Image imageCasilla = null;
		 
		try {
			// Obtenemos la imagen
		    image = ImageIO.read(new File(ruta));
	    	// La escalamos
		    imageCasilla = image.getScaledInstance(Tablero.TAMANO_CASILLA - Casilla.TAMANO_RECTANGULO, 
		    		Tablero.TAMANO_CASILLA - Casilla.TAMANO_RECTANGULO, 
		    		Image.SCALE_SMOOTH);		    
		} catch (Exception e) {
			// Any failure is caught, including ImageIO.read returning null for an unreadable file,
			// and null is returned.
			e.printStackTrace();
		}
		return imageCasilla;
	}
	
	/**
	 * Obtiene el hashmap de los jugadores
	 * @return
	 */
	public HashMap<Integer, Image> getJugadores() {
		return jugadores;
	}

	/**
	 * Actualiza el hashmap de los jugadores
	 */
	public void setJugadores(HashMap<Integer, Image> jugadores) {
		// The map is replaced by reference, not copied.
		this.jugadores = jugadores;
	}
}
