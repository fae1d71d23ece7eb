/*
 * Reads SGF files through SGGoParser.getJuegoGo. The tests check the shared test game's metadata
 * and moves, how the result tag maps to a winner, how an empty move becomes a pass, and that a
 * board size that is not a number gives null. leer writes each SGF string to a temporary file so
 * that the parser reads from a path.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SGGoParserTest {

	private static SGGoJuego leer(String sgf) throws Exception {
		File archivo = Files.createTempFile("juego", ".sgf").toFile();
		archivo.deleteOnExit();
		Files.writeString(archivo.toPath(), sgf);
		return SGGoParser.getJuegoGo(archivo.getPath());
	}

	@Test
	public void leeLaPartidaCompleta() {
		// The shared game has 12 moves; its second is white at (3,3).
		SGGoJuego juego = SGGoParser.getJuegoGo(CFGGUITest.PARTIDA.getPath());
		assertEquals(19, juego.getTamanio());
		assertEquals("Blanco Prueba", juego.getJugadorBlanco());
		assertEquals("Negro Prueba", juego.getJugadorNegro());
		assertEquals("2026-12-17", juego.getFecha());
		assertEquals("Zacatenco", juego.getLugar());
		assertEquals("Torneo de prueba", juego.getNombreEvento());
		assertEquals(12, juego.getJugadas().size());
		SGGoJugada segunda = juego.getJugadas().get(1);
		assertEquals(3, segunda.getX());
		assertEquals(3, segunda.getY());
		assertEquals(SGGoParser.BLANCO, segunda.getColor());
	}

	@Test
	public void ganador() throws Exception {
		// "W+" gives BLANCO, "B+" gives NEGRO, and an empty result gives -1.
		assertEquals(SGGoParser.BLANCO, leer("(;SZ[9]RE[W+2.5];B[aa])").getGanador());
		assertEquals(SGGoParser.NEGRO, leer("(;SZ[9]RE[B+R];B[aa])").getGanador());
		assertEquals(-1, leer("(;SZ[9]RE[];B[aa])").getGanador());
	}

	@Test
	public void paseYTamanioNoNumerico() throws Exception {
		// An empty B[] is a pass: (-1,-1), still with black's color.
		SGGoJugada pase = leer("(;SZ[9];B[];W[cd])").getJugadas().get(0);
		assertEquals(-1, pase.getX());
		assertEquals(-1, pase.getY());
		assertEquals(SGGoParser.NEGRO, pase.getColor());
		// A board size that is not a number makes the parser return null instead of a game.
		assertNull(leer("(;SZ[diecinueve];B[aa])"));
	}
}
