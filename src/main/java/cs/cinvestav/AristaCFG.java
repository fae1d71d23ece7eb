package cs.cinvestav;

/**
 * Arista con peso del CFG hacia el nodo destino
 */
public class AristaCFG {
	
	private NodoCFG destino;
	private double peso;
	
	public NodoCFG getDestino() {
		return destino;
	}
	public double getPeso() {
		return peso;
	}
	
	public AristaCFG(NodoCFG destino, double peso)
	{
		this.destino=destino;
		this.peso=peso;
	}

}
