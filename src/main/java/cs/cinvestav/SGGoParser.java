/*
 * Reads an SGF game record file into an SGGoJuego. The whole file is joined into one string, each
 * key[value] pair is picked out with a regular expression, and the recognised keys fill the board
 * size, header fields, result and move list in file order. Any exception, such as a missing file
 * or a non-numeric SZ, is printed and null is returned.
 */
package cs.cinvestav;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser para obtener el juego desde el formato SGF
 */
public class SGGoParser {
	// Ganador del juego
	public static int NEGRO = 0, BLANCO = 1;

	/**
	 * Obtiene un juego dado un archivo SGF
	 * @param file Archivo SGF
	 * @return Juego en formato de SGGoJuego a partir del parsing del SGF
	 */
	public static SGGoJuego getJuegoGo(String file){
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String contenido = "";
			String linea = "";
			while ((linea = br.readLine()) != null) {
				// Lines are joined with no separator, so a value that spans lines loses its line
				// break.
				contenido += linea;
			}
			br.close();

			// Both groups are lazy: group 1 is the text since the previous match up to the next
			// '[', and group 2 runs to the first ']'. In ";B[dd];W[pp]" the matches are ";B" with
			// "dd", then ";W" with "pp".
			Pattern pattern = Pattern.compile("(.*?)\\[(.*?)\\]");
			Matcher matcher = pattern.matcher(contenido);

			int tamanio = 0;
			String nombreEvento = "";			
			String jugadorNegro = "";
			String jugadorBlanco = "";
			String fecha = "";
			String lugar = "";
			// Stays -1 when RE is missing or its value is empty.
			int ganador = -1;
			ArrayList<SGGoJugada> jugadas = new ArrayList<SGGoJugada>(); 
			int x, y;

			while (matcher.find()){
				String clave = matcher.group(1);
				String valor = matcher.group(2);

				// Formateamos el match del regex
				clave = clave.replace(";", "");
				// Stripping ';', '(' and spaces leaves the bare property name, so ";B" becomes
				// "B". Keys not in the switch are ignored, including the empty key of a second
				// value written right after another.
				clave = clave.replace("(", "");
				clave = clave.replace(" ", "");

				switch(clave){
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
					break;
				case "DT":
					fecha = valor;
					break;
				case "PC":
					lugar = valor;
					break;
				case "RE":
					try{
						// Any result whose first character is not 'W' counts as a black win. An
						// empty value throws and sets -1.
						if(valor.charAt(0) == 'W')
							ganador = BLANCO;
						else
							ganador = NEGRO;
					}
					catch(Exception e){
						ganador = -1;
					}
					break;
				case "B":
					try{
						// Letters map to zero-based indices counted from 'a', so "dd" gives (3,3).
						// An empty value, as in a pass "B[]", throws and is stored as (-1,-1).
						x = valor.charAt(0) - 'a';
						y = valor.charAt(1) - 'a';
					}
					catch(Exception e){
						x = -1;
						y = -1;
					}
					// The colour uses this class's NEGRO = 0 and BLANCO = 1, which are not
					// GoIsingAPI's colour values.
					jugadas.add(new SGGoJugada(x,y, NEGRO));
					break;
				case "W":
					try{
						x = valor.charAt(0) - 'a';
						y = valor.charAt(1) - 'a';
					}
					catch(Exception e){
						x = -1;
						y = -1;
					}
					jugadas.add(new SGGoJugada(x,y, BLANCO));
					break;
				}

			}

			return new SGGoJuego(tamanio, nombreEvento, jugadorNegro, jugadorBlanco, fecha, lugar, ganador, jugadas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
