/*
 * Checks GraficaPanel.createDataset, which turns a per-move advantage history into chart bars. Up
 * to a limit based on board size there is one column per move. Beyond it, later columns are
 * grouped in threes.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.jfree.data.general.KeyedValues2DDataset;
import org.junit.Test;

public class GraficaPanelTest {

	/**
	 * Even indices are white advantages and odd indices black ones, so move 1 is white's.
	 */
	private static ArrayList<Integer> alternado(int jugadas) {
		ArrayList<Integer> historico = new ArrayList<Integer>();
		for (int i = 0; i < jugadas; i++) {
			historico.add(i % 2 == 0 ? GraficaPanel.VENTAJA_BLANCA : GraficaPanel.VENTAJA_NEGRA);
		}
		return historico;
	}

	@Test
	public void barrasCadaTerceraJugadaPasadoElLimite() {
		// En 9x9 el limite es 27 jugadas
		assertEquals(27, GraficaPanel.createDataset(9, 9, alternado(27)).getColumnCount());

		KeyedValues2DDataset datos = GraficaPanel.createDataset(9, 9, alternado(28));
		// 28 moves give column 1 and then columns 4, 7, ... 28: 1 + 9 = 10 columns.
		assertEquals(10, datos.getColumnCount());
		assertEquals("4", datos.getColumnKey(1));
		// La barra de la jugada 4 acumula las jugadas 2, 3 y 4
		assertEquals(1, datos.getValue("Blanco", "4").intValue());
		assertEquals(-2, datos.getValue("Negro", "4").intValue());
	}
}
