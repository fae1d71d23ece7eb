package cs.cinvestav;

import java.util.ArrayList;

public class NodoCFG implements Comparable<NodoCFG> {
	public static int COLOR_NEGRO = -1;
	public static int COLOR_BLANCO = 1;
	private int id;
	private int libertades;
	private int tamanio;
	private int ojos;
	private int color;
	private ArrayList<Punto> ubicacionPiedras;
	private NodoCFG previo;
	/**
	 * Starts at positive infinity to mean not yet reached, so any finite distance compares
	 * smaller.
	 */
	private double distanciaMinima = Double.POSITIVE_INFINITY; //Infinito (inicial)
	private ArrayList<AristaCFG> aristas = new ArrayList<>();
	
	

	public int getLibertades() {
		return libertades;
	}



	public void setLibertades(int libertades) {
		this.libertades = libertades;
	}



	public int getTamanio() {
		return tamanio;
	}



	public void setTamanio(int tamanio) {
		this.tamanio = tamanio;
	}



	public int getOjos() {
		return ojos;
	}



	public void setOjos(int ojos) {
		this.ojos = ojos;
	}



	public int getColor() {
		return color;
	}



	public void setColor(int color) {
		this.color = color;
	}



	public NodoCFG getPrevio() {
		return previo;
	}



	public void setPrevio(NodoCFG previo) {
		this.previo = previo;
	}



	public double getDistanciaMinima() {
		return distanciaMinima;
	}



	public void setDistanciaMinima(double distanciaMinima) {
		this.distanciaMinima = distanciaMinima;
	}



	public ArrayList<AristaCFG> getAristas() {
		return aristas;
	}



	public void setAristas(ArrayList<AristaCFG> aristas) {
		this.aristas = aristas;
	}





	/**
	 * Orders only by distanciaMinima, so two distinct nodes at the same distance compare as 0. A
	 * node whose distance changes while inside a sorted structure keeps its old position.
	 */
	@Override
	public int compareTo(NodoCFG nodoCFG) {
		return Double.compare(this.distanciaMinima, nodoCFG.distanciaMinima);
	}

	/**
	 * Appends in argument order and keeps duplicates. Calling with no arguments adds nothing.
	 */
	public void agregarAristas(AristaCFG... aristas) {
	     for(AristaCFG arista : aristas ) {
	         this.aristas.add(arista);
	     }
	 }
	
	
	
	public ArrayList<Punto> getUbicacionPiedras() {
		return ubicacionPiedras;
	}



	public void setUbicacionPiedras(ArrayList<Punto> ubicacionPiedras) {
		this.ubicacionPiedras = ubicacionPiedras;
	}



	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	/**
	 * Constructor utilizado para la creación del nodo. <br>
	 *  @param libertades Cantidad de libertades que tiene la cadena
	 *  @param tamanio Tamaño de la cadena
	 *  @param ojos Numero de ojos que tiene la cadena
	 *  @param color Color de la cadena
	 *  @param ubicacionPiedras Ubicaciones de piedras de la cadena. Estas se almacenaran en la clase punto
	 *  @param id Identificador del nodo
	 */
	public NodoCFG(int libertades,	int tamanio,int ojos,int color,ArrayList<Punto> ubicacionPiedras,int id) 
	{
		this.id=id;
		this.libertades=libertades;
		this.tamanio=tamanio;
		this.ojos=ojos;
		this.color=color;
		this.ubicacionPiedras=ubicacionPiedras;
	}
	
	
	
}
