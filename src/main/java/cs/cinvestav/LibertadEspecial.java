/*
 * Describes one marked liberty point on the board: its coordinates, the integer code it was built
 * from, and the letter label and drawing colour that the constructor derives from that code. The
 * constructor compares the code against ProcesadorTablero constants to choose both the label and
 * the colour. equals and hashCode use all five fields, so two instances match only when position,
 * code, label and colour all agree.
 */
package cs.cinvestav;

import java.awt.Color;

/**
 * Jugadas con significado para las libertades
 */
public class LibertadEspecial {
	
	private int posicionX;
	private int posicionY;
	/**
	 * The raw code passed to the constructor; despite the field name it can be any
	 * ProcesadorTablero label code, not only a stone colour.
	 */
	private int color;
	/**
	 * Set once by the constructor from the code; setColor does not recompute it, so the two can
	 * drift apart if only one setter is called.
	 */
	private Color colorDibujo;
	private String nombre;
	
	/**
	 * Single-letter labels stored in nombre; they are public static and not final, so reassigning
	 * one changes the label of objects built afterwards but not of existing ones.
	 */
	public static String ETIQUETA_SIMPLE= "";
	public static String ETIQUETA_OJO = "O";
	public static String ETIQUETA_ESCALERA = "E";
	public static String ETIQUETA_RED = "N";
	public static String ETIQUETA_INVASION = "I";
	public static String ETIQUETA_REDUCCION = "R";
	
	
	
	public int getPosicionX() {
		return posicionX;
	}
	public void setPosicionX(int posicionX) {
		this.posicionX = posicionX;
	}
	public int getPosicionY() {
		return posicionY;
	}
	public void setPosicionY(int posicionY) {
		this.posicionY = posicionY;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public Color getColorDibujo() {
		return colorDibujo;
	}
	public void setColorDibujo(Color colorDibujo) {
		this.colorDibujo = colorDibujo;
	}

	public LibertadEspecial(int posicionX, int posicionY, int color)
	{
		this.posicionX=posicionX;
		this.posicionY=posicionY;
		this.color=color;
		// Codes are tested in order and the first match wins. An eye code is drawn white, and each
		// two-code pair gets one letter, drawn white or black by which code of the pair matched. A
		// code that matches none leaves nombre and colorDibujo null, which equals and hashCode
		// allow.
		if (color == ProcesadorTablero.ETIQUETA_ESPACIO)
		{
			this.nombre=ETIQUETA_SIMPLE;
			this.colorDibujo=Color.BLACK;
		}
		
		else if (color == ProcesadorTablero.ETIQUETA_OJO)
		{
			this.nombre=ETIQUETA_OJO;
			this.colorDibujo=Color.WHITE;
		}
		else if (color == ProcesadorTablero.ETIQUETA_ESCALERA_BLANCA || color == ProcesadorTablero.ETIQUETA_ESCALERA_NEGRA )
		{
			// Both ladder codes share the letter E, and only colorDibujo tells them apart; for
			// example, ETIQUETA_ESCALERA_NEGRA gives E drawn black.
			this.nombre=ETIQUETA_ESCALERA;
			//Si es blanca
			if (color == ProcesadorTablero.ETIQUETA_ESCALERA_BLANCA)
			{
				this.colorDibujo=Color.WHITE;
			}
			else
			{
				this.colorDibujo=Color.BLACK;
			}
		}
		else if (color == ProcesadorTablero.ETIQUETA_RED_BLANCA || color == ProcesadorTablero.ETIQUETA_RED_NEGRA )
		{
			this.nombre=ETIQUETA_RED;
			//Si es blanca
			if (color == ProcesadorTablero.ETIQUETA_RED_BLANCA)
			{
				this.colorDibujo=Color.WHITE;
			}
			else
			{
				this.colorDibujo=Color.BLACK;
			}
		}
		else if (color == ProcesadorTablero.ETIQUETA_INVASION_BLANCA || color == ProcesadorTablero.ETIQUETA_INVASION_NEGRA )
		{
			this.nombre=ETIQUETA_INVASION;
			//Si es blanca
			if (color == ProcesadorTablero.ETIQUETA_INVASION_BLANCA)
			{
				this.colorDibujo=Color.WHITE;
			}
			else
			{
				this.colorDibujo=Color.BLACK;
			}
		}
		else if (color == ProcesadorTablero.ETIQUETA_REDUCCION_BLANCA || color == ProcesadorTablero.ETIQUETA_REDUCCION_NEGRA )
		{
			this.nombre=ETIQUETA_REDUCCION;
			//Si es blanca
			if (color == ProcesadorTablero.ETIQUETA_REDUCCION_BLANCA)
			{
				this.colorDibujo=Color.WHITE;
			}
			else
			{
				this.colorDibujo=Color.BLACK;
			}
		}
	}
	/**
	 * Uses the same fields as equals, so equal objects get equal hashes; a null label or colour
	 * contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + color;
		result = prime * result + ((colorDibujo == null) ? 0 : colorDibujo.hashCode());
		result = prime * result + ((nombre == null) ? 0 : nombre.hashCode());
		result = prime * result + posicionX;
		result = prime * result + posicionY;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass test means an instance of a subclass never equals a plain LibertadEspecial.
		if (getClass() != obj.getClass())
			return false;
		LibertadEspecial other = (LibertadEspecial) obj;
		if (color != other.color)
			return false;
		if (colorDibujo == null) {
			if (other.colorDibujo != null)
				return false;
		} else if (!colorDibujo.equals(other.colorDibujo))
			return false;
		if (nombre == null) {
			if (other.nombre != null)
				return false;
		} else if (!nombre.equals(other.nombre))
			return false;
		if (posicionX != other.posicionX)
			return false;
		if (posicionY != other.posicionY)
			return false;
		return true;
	}
	
	

}
