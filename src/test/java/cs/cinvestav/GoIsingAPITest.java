/*
 * Uses GoIsingAPI on a 5x5 board: it places a stone, then asks for the best moves and checks their
 * size, order and two sample values. It also checks that evaluation leaves the board as it was and
 * that reading outside the board gives -1.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class GoIsingAPITest {

	/**
	 * Passes only if the map iterates in non-decreasing value order, so the API must return an
	 * ordered map.
	 */
	private static void assertAscendente(Map<Punto, Double> mapa) {
		double anterior = Double.NEGATIVE_INFINITY;
		for (double valor : mapa.values()) {
			assertFalse(valor < anterior);
			anterior = valor;
		}
	}

	@Test
	public void mejoresJugadasPorPuntoVacio() {
		GoIsingAPI api = new GoIsingAPI(5);
		api.setFicha(GoIsingAPI.COLOR_NEGRO, 2, 2);
		assertEquals(GoIsingAPI.COLOR_NEGRO, api.getFicha(2, 2));

		MejoresJugadas jugadas = api.obtenerMejoresJugadas(GoIsingAPI.COLOR_BLANCO);
		// 25 points minus the one black stone leaves 24 empty points, and each map has one entry
		// per empty point.
		assertEquals(24, jugadas.getJugadasBlancas().size());
		assertEquals(24, jugadas.getJugadasNegras().size());
		assertFalse(jugadas.getJugadasBlancas().containsKey(new Punto(2, 2)));
		assertAscendente(jugadas.getJugadasBlancas());
		assertAscendente(jugadas.getJugadasNegras());
		// Blanca en la esquina: dos libertades; la negra del centro conserva cuatro
		assertEquals(-2.0, jugadas.getJugadasBlancas().get(new Punto(0, 0)), 0);
		assertEquals(-4.0, jugadas.getJugadasNegras().get(new Punto(0, 0)), 0);
		// Evaluating moves does not leave the trial stone on the board.
		assertEquals(GoIsingAPI.COLOR_NEUTRO, api.getFicha(0, 0));

		// Fuera del tablero: nada se coloca y se obtiene -1
		api.setFicha(GoIsingAPI.COLOR_BLANCO, 5, 0);
		assertEquals(-1, api.getFicha(5, 0));
	}
}
