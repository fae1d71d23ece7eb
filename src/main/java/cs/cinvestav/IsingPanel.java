package cs.cinvestav;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the Ising W matrix as a scrollable grid of read-only text fields.
 */
public class IsingPanel extends JPanel{
	
	private JScrollPane scroll;
	private InnerPanel innerPanel;
	private int alto;
	private int ancho;

	private static final long serialVersionUID = 6036291490853824212L;
	
	public InnerPanel getInnerPanel() {
		return innerPanel;
	}

	public void setInnerPanel(InnerPanel innerPanel) {
		this.innerPanel = innerPanel;
	}

	/**
	 * Constructor del panel de la matriz W de Ising
	 */
	public IsingPanel(Integer ancho, Integer alto){
		
		this.ancho = ancho;
		this.alto = alto;
		
		setLayout(new MigLayout("gapx 0, gapy 0, fill"));
		
		// Scroller
		this.innerPanel = new InnerPanel();
		scroll = new JScrollPane(innerPanel);
		scroll.setSize(Tablero.TAMANO_CASILLA*ancho, Tablero.TAMANO_CASILLA*alto);
		// The preferred area is the board's pixel size, and "grow" lets the scroll pane take any
		// extra space.
		this.add(scroll, "cell 0 0, width " + Tablero.TAMANO_CASILLA*ancho + ", height " + Tablero.TAMANO_CASILLA*alto + ", grow");
	}
	/**
	 * Actualizar todos los valores de la matriz W de Ising
	 * @param cfg
	 */
	public void actualizar(CFG cfg) {
		innerPanel.actualizar(cfg);
	}
	
	/**
	 * Regresa el valor perteneciente a la matriz W de Ising en la posicion (x,y)
	 * @param x
	 * @param y
	 * @return
	 */
	public double getValor(int x,int y) {
		return innerPanel.getValor(x, y);
	}
	/**
	 * Internal Panel de la Matriz W de Ising
	 *
	 */
	
	public class InnerPanel extends JPanel{
		
		private JTextField fields[][];
		/**
		 * Actualiza todos los valores de la matriz W de ising
		 * @param cfg
		 */
		public void actualizar(CFG cfg){
			// Removemos todos los elementos
			this.removeAll();
			
			// Calculamos el tamaño
			int tamanio = cfg.getNodos().size();
	
			// The grid is rebuilt from scratch on every update, so its size follows the current
			// node count.
			this.setLayout(new GridLayout(tamanio,tamanio));
			fields = new JTextField[tamanio][tamanio];
			// Se llena la matriz
			for(int x = 0; x < tamanio; x++){
				// This is the same W computation as in GoIsingAPI.procesarMejoresJugadas. Keep the
				// two in step.
				for(int y = 0; y < tamanio; y++){
					// W = adyacencia
					// W = Suma de todas las equifrecuencias de las aristas entre nodo X y Y
					double valor = 0;
					// Si no es en la diagonal
					if(x != y){
						// Recorremos todas las aristas del nodo X
						for(AristaCFG arista : cfg.getNodos().get(x).getAristas()){
							// Si la arista de X va a dar al nodo Y, sumamos el peso
							if(arista.getDestino().getId() == y){
								valor += arista.getPeso();
							}
						}
					}
					
					// The field text is the only place the value is kept, and getValor parses it
					// back.
					fields[x][y] = new JTextField(valor + "");
					fields[x][y].setEditable(false);
					// The tooltip indices are 1-based, while the array is 0-based.
					fields[x][y].setToolTipText("W [ " + (x+1) + " , " + (y+1) + " ]");
					fields[x][y].setHorizontalAlignment(JTextField.CENTER);
					this.add(fields[x][y]);
				}
			}
		}
		/**
		 * Obtiene el valor de la matriz W
		 * @param x
		 * @param y
		 * @return
		 */
		public double getValor(int x,int y){
			// Throws before the first actualizar call, or for indices outside the current matrix.
			return Double.parseDouble(fields[x][y].getText());
		}
	}
}
