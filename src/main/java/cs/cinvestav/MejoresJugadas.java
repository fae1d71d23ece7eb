/*
 * Holds two maps from board point to score, one for white and one for black. The constructor and
 * setters store the given map references as they are, without copying them.
 */
package cs.cinvestav;

import java.util.Map;

public class MejoresJugadas {

	private Map<Punto, Double> jugadasBlancas;
	private Map<Punto, Double> jugadasNegras;
	
	/**
	 * Neither map is checked, so null maps are accepted and returned unchanged by the getters.
	 */
	public MejoresJugadas(Map<Punto, Double> jugadasBlancas, Map<Punto, Double> jugadasNegras) {
		super();
		this.jugadasBlancas = jugadasBlancas;
		this.jugadasNegras = jugadasNegras;
	}
	public Map<Punto, Double> getJugadasBlancas() {
		return jugadasBlancas;
	}
	public void setJugadasBlancas(Map<Punto, Double> jugadasBlancas) {
		this.jugadasBlancas = jugadasBlancas;
	}
	public Map<Punto, Double> getJugadasNegras() {
		return jugadasNegras;
	}
	public void setJugadasNegras(Map<Punto, Double> jugadasNegras) {
		this.jugadasNegras = jugadasNegras;
	}
	
}
