/*
 * Runs ProcesadorTablero on small 5x5 boards built from stone triples. It checks how stones are
 * grouped and which label each special liberty gets: eye, open space, ladder or net. Labels are
 * collected into a point map so that tests can look them up by coordinate.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProcesadorTableroTest {

	/**
	 * Short aliases for the stone labels used in the {x, y, color} triples.
	 */
	static final int B = ProcesadorTablero.ETIQUETA_BLANCO, N = ProcesadorTablero.ETIQUETA_NEGRO;

	/** Tablero de 5x5 indexado [y][x] como lo lee el procesador; cada piedra es {x, y, color}. */
	static ProcesadorTablero procesar(int[]... piedras) {
		// Cells that are not set stay 0, and the tests treat them as empty points.
		int[][] tablero = new int[5][5];
		for (int[] p : piedras) {
			tablero[p[1]][p[0]] = p[2];
		}
		ProcesadorTablero procesador = new ProcesadorTablero(tablero, 5);
		// leerGrafo fills the groups and special liberties, so it must run before their getters.
		procesador.leerGrafo();
		return procesador;
	}

	/**
	 * When a point is listed more than once, a later entry overwrites an earlier one.
	 */
	static Map<Punto, Integer> etiquetas(ProcesadorTablero procesador) {
		Map<Punto, Integer> etiquetas = new HashMap<Punto, Integer>();
		for (LibertadEspecial l : procesador.getLibertadesEspeciales()) {
			etiquetas.put(new Punto(l.getPosicionX(), l.getPosicionY()), l.getColor());
		}
		return etiquetas;
	}

	@Test
	public void ojoEnEsquinaRodeada() {
		// (0,0) is closed in by black on both sides, so it is an eye. (1,1) touches both stones
		// and is plain space.
		Map<Punto, Integer> etiquetas = etiquetas(procesar(new int[] {1, 0, N}, new int[] {0, 1, N}));
		assertEquals(ProcesadorTablero.ETIQUETA_OJO, (int) etiquetas.get(new Punto(0, 0)));
		assertEquals(ProcesadorTablero.ETIQUETA_ESPACIO, (int) etiquetas.get(new Punto(1, 1)));

		// La unica libertad de la blanca en (1,0) es el ojo, que no pasa a escalera
		etiquetas = etiquetas(procesar(new int[] {1, 0, B}, new int[] {0, 1, B}, new int[] {2, 0, N}, new int[] {1, 1, N}));
		assertEquals(ProcesadorTablero.ETIQUETA_OJO, (int) etiquetas.get(new Punto(0, 0)));
	}

	@Test
	public void escaleraConUnaLibertad() {
		// White at (2,2) is surrounded on three sides. Its only liberty, (2,3), is labelled a
		// black ladder.
		Map<Punto, Integer> etiquetas = etiquetas(procesar(new int[] {2, 2, B}, new int[] {1, 2, N}, new int[] {3, 2, N}, new int[] {2, 1, N}));
		assertEquals(ProcesadorTablero.ETIQUETA_ESCALERA_NEGRA, (int) etiquetas.get(new Punto(2, 3)));
		assertEquals(ProcesadorTablero.ETIQUETA_ESPACIO, (int) etiquetas.get(new Punto(1, 1)));
	}

	@Test
	public void redConDosLibertades() {
		// Each corner stone has two liberties, labelled as a net of the opposite color. No other
		// point gets a label.
		Map<Punto, Integer> etiquetas = etiquetas(procesar(new int[] {0, 0, B}, new int[] {4, 4, N}));
		assertEquals(ProcesadorTablero.ETIQUETA_RED_NEGRA, (int) etiquetas.get(new Punto(1, 0)));
		assertEquals(ProcesadorTablero.ETIQUETA_RED_NEGRA, (int) etiquetas.get(new Punto(0, 1)));
		assertEquals(ProcesadorTablero.ETIQUETA_RED_BLANCA, (int) etiquetas.get(new Punto(3, 4)));
		assertEquals(ProcesadorTablero.ETIQUETA_RED_BLANCA, (int) etiquetas.get(new Punto(4, 3)));
		assertEquals(4, etiquetas.size());
	}

	@Test
	public void gruposOrtogonalesDeUnColor() {
		// (2,2) touches (1,1) only diagonally, so it forms its own group, separate from the three
		// connected black stones.
		ProcesadorTablero procesador = procesar(new int[] {0, 0, N}, new int[] {1, 0, N}, new int[] {1, 1, N},
				new int[] {2, 2, N}, new int[] {2, 1, B});
		List<Integer> tamanios = new ArrayList<Integer>();
		for (ArrayList<PiedraSimple> grupo : procesador.getPiedrasCompuestas()) {
			tamanios.add(grupo.size());
		}
		// The group order is fixed too: the three black stones, then the white stone, then the
		// lone black stone.
		assertEquals(List.of(3, 1, 1), tamanios);
		assertEquals(B, procesador.getPiedrasCompuestas().get(1).get(0).getColor());
	}
}
