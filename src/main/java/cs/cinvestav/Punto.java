package cs.cinvestav;

/**
 * Punto del tablero. Igual a otro con las mismas coordenadas, para usarse en conjuntos y como
 * llave de los mapas de mejores jugadas.
 */
public class Punto {
	
	private int x;
	private int y;
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	
	public Punto(int x, int y)
	{
		this.x=x;
		this.y=y;
	}
	
	@Override
	public int hashCode() {
		return 31 * x + y;
	}
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Punto))
			return false;
		Punto other = (Punto) obj;
		return x == other.x && y == other.y;
	}
	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}

}
