/*
 * Shows one read-only, centred text field per CFG node in a single scrolling column, each holding
 * a value computed from getTamanio, getOjos and getColor; getValor parses a field back to a
 * double. actualizar must run before getValor, because the field array is null until then.
 */
package cs.cinvestav;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class VectorPanel extends JPanel {

	private static final long	serialVersionUID	= 6036291490853824212L;
	private JScrollPane			scroll;
	private InnerPanel			innerPanel;
	public static int			SCROLL_SIZE			= 10;
	private int					ancho;
	
	public VectorPanel(Integer ancho) {
		this.ancho = ancho;
		setLayout(new MigLayout("gapx 0, gapy 0, fill"));
		innerPanel = new InnerPanel();
		scroll = new JScrollPane(innerPanel);
		scroll.setSize(Tablero.TAMANO_CASILLA + SCROLL_SIZE, Tablero.TAMANO_CASILLA * ancho);
		add(scroll, "cell 0 0, width " + (Tablero.TAMANO_CASILLA + SCROLL_SIZE)
			+ ", height " + (Tablero.TAMANO_CASILLA * ancho) + ", grow");
	}



	public InnerPanel getInnerPanel() {
		return innerPanel;
	}

	public void setInnerPanel(InnerPanel innerPanel) {
		this.innerPanel = innerPanel;
	}

	public void actualizar(CFG cfg) {
		innerPanel.actualizar(cfg);
	}
	
	public double getValor(int x) {
		return innerPanel.getValor(x);
	}
	
	public class InnerPanel extends JPanel {

		private javax.swing.JTextField[]	fields;
		
		@SuppressWarnings("boxing")
		public void actualizar(CFG cfg) {
			// Clearing first makes each call rebuild the column for the current CFG instead of
			// adding to the old fields.
			removeAll();
			int tamanio = cfg.getNodos().size();
			setLayout(new GridLayout(tamanio, 1));
			this.fields = new javax.swing.JTextField[tamanio];
			for (int x = 0 ; x < tamanio; x++) {
				NodoCFG nodo = cfg.getNodos().get(x);
				// Example: tamanio 2 and ojos 0 give pow = 1, so (2 + 1 - 1) * color = 2 * color;
				// each extra ojo multiplies the power term by VALOR_OJO.
				double valor = (nodo.getTamanio() + Math.pow(CFG.VALOR_OJO, nodo.getOjos()) - 1) * nodo.getColor();		
				fields[x] = new javax.swing.JTextField( valor + "");
				fields[x].setEditable(false);
				fields[x].setToolTipText("X [ " + (x + 1) + " ]");
				fields[x].setHorizontalAlignment(JTextField.CENTER);
				add(fields[x]);
			}
		}

		public double getValor(int x) {
			return Double.parseDouble(fields[x].getText());
		}

	}

}
