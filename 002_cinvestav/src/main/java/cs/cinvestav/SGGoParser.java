/*
 * Reads a game record file whole, cuts it into Key[Value] pairs with a regular expression, and
 * maps the known keys onto board size, event, players, date, place, winner and the ordered moves,
 * returned as an SGGoJuego. Any failure while reading or parsing prints the stack trace and yields
 * null.
 */
package cs.cinvestav;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGGoParser {
	
	public static int NEGRO = 0;
	public static int BLANCO = 1;
	
	public static SGGoJuego getJuegoGo(String file) {

		try {
			// Leer archivo
			BufferedReader br = new BufferedReader(new FileReader(file));
			// readLine drops line terminators, so the record becomes one string and a Key[Value]
			// pair can be matched across the original line breaks.
			String contenido = "";
			String linea = "";
			
			while ((linea = br.readLine()) != null) contenido += linea;  
			br.close();
			
			// Crear patrón para Regexp (Lee en formato "Key[Value]")
			Pattern pattern = Pattern.compile("(.*?)\\[(.*?)\\]");
		    Matcher matcher = pattern.matcher(contenido);
		    
		    // Variables para guardar el juego
		    int tamanio = 0;
		    String nombreEvento = "";
		    String jugadorNegro = "";
		    String jugadorBlanco = "";
		    String fecha = "";
		    String lugar = "";
		    // Stays -1 when there is no RE key or its value is empty.
		    int ganador = -1;
		    ArrayList<SGGoJugada> jugadas = new ArrayList<SGGoJugada>();
		    
		    // Aplicar patron
		    while(matcher.find()) {
		    	String clave = matcher.group(1);
		    	String valor = matcher.group(2);
		    	// The lazy group before '[' captures everything since the last ']', so separators
		    	// such as ';' and '(' must be stripped; a second value like "AB[aa][bb]" leaves an
		    	// empty key for "[bb]", which no case matches, so it is dropped.
		    	clave = clave.replace(";", "");
		    	clave = clave.replace("(", "");
		    	clave = clave.replace(" ", "");
		    	switch(clave) {
		    	case "SZ":
		    		tamanio = Integer.parseInt(valor);
		    		break;
		    	case "EV":
		    		nombreEvento = valor;
		    		break;
		    	case "PB":
		    		jugadorNegro = valor;
		    		break;
		    	case "PW":
		    		jugadorBlanco = valor;
		    	case "DT":
		    		fecha = valor;
		    	case "PC":
		    		lugar = valor;
		    		break;
		    	case "B":
		    		int x, y;
		    		try {
			    		// Letters count from 'a', so "cd" gives x=2, y=3; an empty value throws
			    		// and is stored as (-1, -1).
			    		x = valor.charAt(0) - 'a';
			    		y = valor.charAt(1) - 'a';
		    		}
		    		catch(Exception e) {
		    			x = -1;
		    			y = -1;
		    		}
		    		jugadas.add(new SGGoJugada(x, y, NEGRO));
		    		break;
		    	case "W":
		    		try {
			    		x = valor.charAt(0) - 'a';
			    		y = valor.charAt(1) - 'a';
		    		} catch(Exception e) {
		    			x = -1;
		    			y = -1;
		    		}
		    		jugadas.add(new SGGoJugada(x, y, BLANCO));
		    		break;
		    	case "RE":
		    		try {
		    			// Any result not starting with 'W' counts as a black win.
		    			if(valor.charAt(0) == 'W') ganador = BLANCO;
		    			else ganador = NEGRO;
		    		} catch(Exception e) {
		    			ganador = -1;
		    		}
		    		break;
		    	}
		    }
		    
		    // Regresar juego
		    return new SGGoJuego(tamanio, nombreEvento, jugadorNegro, jugadorBlanco, fecha, lugar, ganador, jugadas);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Reached when the file cannot be read or SZ holds no integer.
		return null;
	}
}
