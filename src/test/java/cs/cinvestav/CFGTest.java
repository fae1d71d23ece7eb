/*
 * Checks CFG.generarCFG, which turns stone groups and labelled special liberties into nodes with
 * liberty counts and colors, linked by weighted edges. Inputs come from the board processor or are
 * built by hand, and each test compares node ids, liberty counts and ordered edge weights.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CFGTest {

	private static CFG desde(ProcesadorTablero procesador) {
		// Passes the processor's groups and labelled liberties straight to generarCFG.
		// ProcesadorTableroTest.procesar must already have run leerGrafo.
		return CFG.generarCFG(procesador.getPiedrasCompuestas(), procesador.getLibertadesEspeciales());
	}

	/** Pesos de las aristas del nodo, en orden, todas hacia el nodo con id destino. */
	private static List<Double> pesos(NodoCFG nodo, int destino) {
		List<Double> pesos = new ArrayList<Double>();
		for (AristaCFG arista : nodo.getAristas()) {
			// Every edge is checked to point at the expected node, so an edge to the wrong node
			// fails here rather than as a weight mismatch.
			assertEquals(destino, arista.getDestino().getId());
			pesos.add(arista.getPeso());
		}
		return pesos;
	}

	@Test
	public void aristasJuntoAGruposConPocasLibertades() {
		// Negra en la esquina con una libertad, blanca a su lado con dos
		CFG cfg = desde(ProcesadorTableroTest.procesar(new int[] {0, 0, ProcesadorTableroTest.N}, new int[] {1, 0, ProcesadorTableroTest.B}));
		NodoCFG negra = cfg.getNodos().get(0), blanca = cfg.getNodos().get(1);
		assertEquals(1, negra.getLibertades());
		assertEquals(2, blanca.getLibertades());
		assertEquals(NodoCFG.COLOR_NEGRO, negra.getColor());
		// List equality fixes the order as well. Black, with one liberty, gets -VALOR_RED then
		// VALOR_ESCALERA toward white, and white gets the same weights with their signs flipped.
		assertEquals(List.of(-CFG.VALOR_RED, CFG.VALOR_ESCALERA), pesos(negra, 1));
		assertEquals(List.of(CFG.VALOR_RED, -CFG.VALOR_ESCALERA), pesos(blanca, 0));
	}

	@Test
	public void aristasPorLibertadCompartida() {
		// Each row pairs a liberty label with the weight expected on the edges between the two
		// stones that share it.
		int[][] etiquetaYPeso = {
			{ProcesadorTablero.ETIQUETA_ESPACIO, (int) CFG.VALOR_LIBERTAD_SIMPLE},
			{ProcesadorTablero.ETIQUETA_OJO, (int) CFG.VALOR_OJO},
			{ProcesadorTablero.ETIQUETA_ESCALERA_NEGRA, (int) CFG.VALOR_LIBERTAD_SIMPLE},
			{ProcesadorTablero.ETIQUETA_RED_BLANCA, (int) CFG.VALOR_LIBERTAD_SIMPLE},
			{ProcesadorTablero.ETIQUETA_INVASION_BLANCA, (int) CFG.VALOR_INVASION},
			{ProcesadorTablero.ETIQUETA_REDUCCION_NEGRA, (int) CFG.VALOR_REDUCCION}};
		for (int[] caso : etiquetaYPeso) {
			ArrayList<ArrayList<PiedraSimple>> grupos = new ArrayList<ArrayList<PiedraSimple>>();
			// Black at (0,0) and white at (2,0) share only (1,0), which carries the label under
			// test.
			grupos.add(new ArrayList<PiedraSimple>(List.of(new PiedraSimple(0, 0, ProcesadorTablero.ETIQUETA_NEGRO))));
			grupos.add(new ArrayList<PiedraSimple>(List.of(new PiedraSimple(2, 0, ProcesadorTablero.ETIQUETA_BLANCO))));
			ArrayList<LibertadEspecial> libertades = new ArrayList<LibertadEspecial>(List.of(new LibertadEspecial(1, 0, caso[0])));
			CFG cfg = CFG.generarCFG(grupos, libertades);
			// Unlike the weights checked above, both directions get the same weight without a sign
			// change.
			assertEquals(List.of((double) caso[1]), pesos(cfg.getNodos().get(0), 1));
			assertEquals(List.of((double) caso[1]), pesos(cfg.getNodos().get(1), 0));
		}
	}

	@Test
	public void libertadCompartidaCuentaUnaVez() {
		// El punto (2,1) es libertad de las dos piedras y el procesador lo lista dos veces
		CFG cfg = desde(ProcesadorTableroTest.procesar(new int[] {1, 1, ProcesadorTableroTest.N}, new int[] {3, 1, ProcesadorTableroTest.B}));
		// Black at (1,1) and white at (3,1) each have four liberties. Their shared point (2,1)
		// gives a single edge even though it is listed twice.
		assertEquals(4, cfg.getNodos().get(0).getLibertades());
		assertEquals(4, cfg.getNodos().get(1).getLibertades());
		assertEquals(List.of(CFG.VALOR_LIBERTAD_SIMPLE), pesos(cfg.getNodos().get(0), 1));
	}
}
