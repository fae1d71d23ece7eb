/*
 * Turns two per-move energy histories, one for white and one for black, into a line chart with
 * point markers. createDataset builds one XYSeries per colour keyed by the 1-based move number,
 * and generarGrafica wraps it in a JFreeChart inside a titled ChartPanel. The ancho and alto
 * arguments only set the panel size, not the data.
 */
package cs.cinvestav;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class GraficaEnergiaPanel { 
	
	 public static int VENTAJA_BLANCA = 1;
	 public static int VENTAJA_EMPATE = 0;
	 public static int VENTAJA_NEGRA = -1;
	 
    /**
     * Creates the dataset from the energy history.
     * @return the dataset.
     */
    public static XYDataset createDataset(int ancho, int alto, ArrayList<Double> historicoBlancas, ArrayList<Double> historicoNegras) {
    	
    	// Cuenta acumulativa total de piezas
		double cuentaBlancas = 0;
		double cuentaNegras = 0;
		
		XYSeries blancas = new XYSeries("Blancas");
		XYSeries negras = new XYSeries("Negras");
    	// Recorremos el historico
		for(int i = 0; i < historicoBlancas.size(); i++){
			
			// Entry i is plotted at x = i+1, so the first move sits at 1. The loop is bounded by
			// the white history, so the black list must hold at least as many entries or get
			// throws.
			blancas.add(i+1,historicoBlancas.get(i));			
			negras.add(i+1,historicoNegras.get(i));		
		}
		
		XYSeriesCollection dataset = new XYSeriesCollection();
		// Adding white first makes it series 0 and black series 1, which are the indices the
		// renderer settings in generarGrafica refer to.
		dataset.addSeries(blancas);
		dataset.addSeries(negras);
		
		return dataset;
    	
    	
        
    }

    /**
     * Creates a chart.
     * 
     * @return A chart panel.
     */
    public static ChartPanel generarGrafica(int ancho, int alto, ArrayList<Double> historicoBlancas, ArrayList<Double> historicoNegras) {
    	
    	// Datos
    	XYDataset dataset = createDataset(ancho, alto, historicoBlancas, historicoNegras);
        
        // Crear grafica
        JFreeChart chart = ChartFactory.createXYLineChart("", 
            "Jugadas", 
            "Ventaja",
            dataset,
            PlotOrientation.VERTICAL,
            true, 
            false, 
            false
        );
        
        XYPlot plot = (XYPlot) chart.getPlot();

        // Renderizador para la grafica
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        // Mostrar lineas de piezas blancas
        renderer.setSeriesLinesVisible(0, true);
        renderer.setSeriesShapesVisible(0, true);
        
        // Mostrar lineas de piezas negras
        renderer.setSeriesLinesVisible(1, true);
        renderer.setSeriesShapesVisible(1, true);
        
        // Replaces the plot's default renderer with one that draws both the connecting lines and a
        // shape at every point of both series.
        plot.setRenderer(renderer);
        
        
        ChartPanel chartPanel = new ChartPanel(chart);
        // The width is 1.5 times the board's pixel width, so a 9x9 board gives a panel 13.5 cells
        // wide (truncated to int) and 9 cells tall.
        chartPanel.setPreferredSize(new Dimension((int)(Tablero.TAMANO_CASILLA*ancho*1.5), Tablero.TAMANO_CASILLA*alto));
        chartPanel.setBorder(BorderFactory.createTitledBorder("Energía del juego"));
        
        return chartPanel;
    }

}
