/*
 * Shows one read-only, centred text field per CFG node, holding that node's getLibertades value,
 * stacked in a single scrolling column; getValor parses a field back to a double. actualizar must
 * run before getValor, because the field array stays null until then.
 */
package cs.cinvestav;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class VectorLibPanel extends JPanel {

	private static final long	serialVersionUID	= 6037291490853824212L;
	private JScrollPane			scroll;
	private InnerPanel			innerPanel;
	public static int			SCROLL_SIZE			= 10;
	private int					ancho;
	
	public VectorLibPanel(Integer ancho) {
		this.ancho = ancho;
		setLayout(new MigLayout("gapx 0, gapy 0, fill"));
		innerPanel = new InnerPanel();
		scroll = new JScrollPane(innerPanel);
		// The pane is one cell plus SCROLL_SIZE wide and ancho cells tall, so with ancho 4 it
		// shows four TAMANO_CASILLA rows.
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
			// Clearing earlier fields lets repeated calls replace the column rather than append to
			// it; an empty node list leaves a GridLayout(0, 1) and no fields.
			removeAll();
			int tamanio = cfg.getNodos().size();
			setLayout(new GridLayout(tamanio, 1));
			this.fields = new javax.swing.JTextField[tamanio];
			for (int x = 0 ; x < tamanio; x++) {
				NodoCFG nodo = cfg.getNodos().get(x);
				double valor = nodo.getLibertades();		
				fields[x] = new javax.swing.JTextField( valor + "");
				fields[x].setEditable(false);
				fields[x].setToolTipText("H [ " + (x + 1) + " ]");
				fields[x].setHorizontalAlignment(JTextField.CENTER);
				add(fields[x]);
			}
		}

		public double getValor(int x) {
			return Double.parseDouble(fields[x].getText());
		}

	}

}
