/*
 * Builds a Swing form where the user enters a URL for JSON data and a target PDF path, then writes
 * a delivery note to that path when the button is pressed. main lays out the form and hands both
 * text fields to a GenerateButtonListener, and each click calls generatePdf. generatePdf checks
 * the inputs, sets up an iText document with metadata and a page event, and leaves all content to
 * RemisionPdfBuilder.writeRemision. Failures are reported in a message dialog instead of being
 * thrown.
 */
package belmetor;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class BelmeTor {

    public static void main(String[] args){
        
        JFrame jFrame = new JFrame("https://blog.example  - \"Demostracion Nota de Remision 8 Origen de Datos Json\"");
        jFrame.setSize(900,150);
        jFrame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE  );
        jFrame.setLayout(new GridLayout(3,1));
        
        final JTextField rutaBox = new JTextField(60);
        rutaBox.setText("C:\\NotaRemision\\BelmeTor.pdf");
        rutaBox.setToolTipText("La extension del archivo tiene que ser .pdf");
        
        final JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) ); 
        panel.add(new JLabel("Ruta Creacion del PDF:"));
        panel.add(rutaBox);  
        
        final JTextField url = new JTextField(60);
        url.setText("https://data.example/NotasDeRemision/DatosNotaRemision/remision8.txt");
         
        final JPanel jsonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        jsonPanel.add(new JLabel("URL Archivo JSON:"));
        jsonPanel.add(url);
        
        jFrame.add(jsonPanel);
        jFrame.add(panel); 
        
        // The listener keeps the field objects themselves, so their text is read at click time and
        // any edits made after startup are used.
        GenerateButtonListener listener = new GenerateButtonListener(rutaBox, url);
        JButton jButton = new JButton("Generar");
        jFrame.add(jButton);
        jButton.addActionListener(listener);
        jFrame.setVisible(true);
        
    } // Fin Main 
    
    /**
     * Reads both fields on each call. Nothing is generated unless both are non-empty and the path
     * ends with the lowercase .pdf suffix, so a path ending in .PDF goes to the error dialog.
     */
    public static void generatePdf(JTextField rutaTextField, JTextField urlTextField){
        
        if( (rutaTextField.getText().length() > 0) &&
            (urlTextField.getText().length() > 0 ) &&
             rutaTextField.getText().endsWith(".pdf")    ){
            
            try{
                
                String parsedRutaPdf;
                String parsedUrl;

                // Se Crea el Documento Objeto Document
                Document pdfDocument = new Document(PageSize.LETTER);
                pdfDocument.setMargins(10, 10, 30, 30);
                pdfDocument.setMarginMirroring(true); // Sirve para Hacer Margen Izquierdo y Derecho Igual al poner simetria de Margenes
                
                PdfWriter writer = PdfWriter.getInstance(pdfDocument, new ByteArrayOutputStream()); // Bytes en Memoria
                
                
                parsedRutaPdf = rutaTextField.getText();
                parsedUrl = urlTextField.getText();
                
                // This writer targets the path from the form and opens its stream here, so a path
                // that cannot be created fails at this point and lands in the catch below.
                writer = PdfWriter.getInstance(pdfDocument, new FileOutputStream(parsedRutaPdf)); // Guardar el Pdf Directamente
                writer.setFullCompression();
         
                String autor = "https://blog.example";
                String creador = "https://site.example";
                String materia = "";
                String titulo = "Reporte";
                String palabrasClave = "";
                
                
                // Metadata is set before open(), as iText expects. Each optional field is added
                // only when its trimmed text is non-empty.
                if(autor.trim().length() > 0) pdfDocument.addAuthor(autor);
                
                pdfDocument.addCreator(creador);
                
                if(materia.trim().length() > 0) pdfDocument.addSubject(materia);
                
                if(titulo.trim().length() > 0) pdfDocument.addTitle(titulo);
                
                if(palabrasClave.trim().length() > 0) pdfDocument.addKeywords(palabrasClave);
                
                // Registered before open() so the page event also sees the first page.
                writer.setPageEvent(new PageFooter());
                
                pdfDocument.open();

                PdfContentByte cb = writer.getDirectContent();
                cb.getRootOutline(); //Para el Marcador de Segmentos

                // Fetches the JSON and adds all tables. It wraps its own failures in
                // DocumentException, which the catch below reports.
                RemisionPdfBuilder.writeRemision(pdfDocument,parsedUrl);
 
                // The dialog is modal, so close(), and with it the final write of the file, waits
                // until the user dismisses it.
                JOptionPane.showMessageDialog(null, "Puedes Comprar la Aplicacion Java ó Android");

                pdfDocument.close();

            } catch (Exception e) {
                 JOptionPane.showMessageDialog(null, e.getMessage() + "\n\nCierra el Archivo PDF si lo Tienes abierto e Intenta de Nuevo");
            }

            
        } else {
            JOptionPane.showMessageDialog(null, "Error\nIngresa la URL del Archivo que contiene los Datos\nEspecifica la Ruta y el nombre del archivo pdf");  
        }
        
        
    }
 
    
} // Fin Class Main
