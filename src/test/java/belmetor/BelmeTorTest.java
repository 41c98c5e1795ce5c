/*
 * End-to-end tests for the Swing note generator. Each test fills two JTextFields and calls
 * GenerateButtonListener on the event thread, as a click would. From the test thread it closes
 * every dialog that appears and collects the dialog messages. It then opens the resulting PDF with
 * PdfReader and searches the raw page content for text drawn by Tj operators. Input notes are
 * either the bundled data file or JSON written into the per-test TemporaryFolder.
 */
package belmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BelmeTorTest {

    /**
     * Expected text of the only dialog shown after a successful generation; tests compare the
     * whole message list against a list holding just this.
     */
    private static final String COMPRAR = "Puedes Comprar la Aplicacion Java ó Android";

    /**
     * A new folder is made for each test and deleted after it, so output names such as nota.pdf
     * can be reused across tests.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    // Componentes de una clase dentro de un contenedor, en orden
    private static <T> List<T> buscar(Container contenedor, Class<T> clase) {
        // Depth-first preorder: a matching container is added before anything inside it, so
        // callers can index results by on-screen nesting order.
        List<T> encontrados = new ArrayList<T>();
        for (Component componente : contenedor.getComponents()) {
            if (clase.isInstance(componente)) encontrados.add(clase.cast(componente));
            if (componente instanceof Container) encontrados.addAll(buscar((Container) componente, clase));
        }
        return encontrados;
    }

    // Pulsa Generar con los dos campos y cierra cada dialogo con su OK, como un usuario; devuelve los mensajes
    private static List<String> generar(String url, String ruta) throws Exception {
        // The listener takes the path field first and the URL field second, the reverse of this
        // helper's parameter order.
        final GenerateButtonListener listener = new GenerateButtonListener(new JTextField(ruta), new JTextField(url));
        final CountDownLatch fin = new CountDownLatch(1);
        // The latch only drops once actionPerformed returns, so until then the loop below keeps
        // closing whatever dialogs the listener opens.
        SwingUtilities.invokeLater(() -> { listener.actionPerformed(null); fin.countDown(); });
        List<String> mensajes = new ArrayList<String>();
        // Polls every 100 ms; the 60 s timeout on each test bounds a dialog that never closes.
        while (!fin.await(100, TimeUnit.MILLISECONDS)) {
            for (Window ventana : Window.getWindows()) {
                // Window.getWindows also lists hidden or disposed dialogs, so only showing ones
                // are read.
                if (ventana instanceof JDialog && ventana.isShowing()) {
                    JOptionPane panel = buscar(ventana, JOptionPane.class).get(0);
                    mensajes.add(String.valueOf(panel.getMessage()));
                    // The click runs with invokeAndWait, so the dialog is already closed before
                    // the next scan and its message is not recorded twice.
                    SwingUtilities.invokeAndWait(() -> buscar(panel, JButton.class).get(0).doClick());
                }
            }
        }
        return mensajes;
    }

    /**
     * Builds a JSON array: a header with Folio 5 and the given date, then articulos items of
     * quantity 3. For example, nota(date, 1, "7") yields one item whose amount should be 3 × 7 =
     * 21.
     */
    private String nota(String fecha, int articulos, String precio) throws Exception {
        StringBuilder json = new StringBuilder("[{\"remision\": {\"Folio\": \"5\", \"Fecha\": \"" + fecha
                + "\", \"Observaciones\": \"\", \"Notas\": \"\"}}");
        for (int i = 0; i < articulos; i++) {
            json.append(", {\"remision\": {\"cantidad\": \"3\", \"descripcion\": \"Articulo " + i + "\", \"precio\": \"" + precio + "\"}}");
        }
        // newFile fails if the name already exists, so each test calls nota at most once.
        File archivo = carpeta.newFile("nota.txt");
        FileOutputStream salida = new FileOutputStream(archivo);
        salida.write(json.append("]").toString().getBytes("UTF-8"));
        salida.close();
        // A file URI is returned because it goes into the URL field.
        return archivo.toURI().toString();
    }

    private static String texto(byte[] contenido) throws Exception {
        // ISO-8859-1 maps every byte to one char, so raw PDF bytes become searchable text without
        // decoding errors.
        return new String(contenido, "ISO-8859-1");
    }

    // El total de paginas del pie se escribe en una plantilla aparte del contenido de la pagina
    private static String plantillaPie(PdfReader reader) throws Exception {
        // getPdfObject resolves the indirect reference to page 1's XObject dictionary.
        PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject(
                reader.getPageN(1).getAsDict(PdfName.RESOURCES).get(PdfName.XOBJECT));
        PdfName nombre = (PdfName) xobjects.getKeys().iterator().next();
        // getStreamBytes returns the template's decoded content, which is then searched like page
        // text.
        return texto(PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject(xobjects.get(nombre))));
    }

    @Test
    public void laVentanaMuestraCamposYGenerar() throws Exception {
        BelmeTor.main(new String[0]);
        JFrame ventana = null;
        for (Frame frame : Frame.getFrames()) {
            // Picks the showing frame whose title matches; other tests' frames are disposed or not
            // showing.
            if (frame.isShowing() && frame.getTitle().contains("Demostracion Nota de Remision 8")) ventana = (JFrame) frame;
        }
        final JFrame jFrame = ventana;
        final List<Component> componentes = new ArrayList<Component>();
        // The component tree is read on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            componentes.addAll(buscar(jFrame.getContentPane(), JTextField.class));
            componentes.addAll(buscar(jFrame.getContentPane(), JButton.class));
        });
        try {
            // Two text fields plus one button; fields come first because they are collected first.
            assertEquals(3, componentes.size());
            for (Component componente : componentes) {
                assertTrue(componente.isShowing() && componente.getWidth() > 0 && componente.getHeight() > 0);
            }
            assertEquals("https://data.example/NotasDeRemision/DatosNotaRemision/remision8.txt", ((JTextField) componentes.get(0)).getText());
            assertEquals("C:\\NotaRemision\\BelmeTor.pdf", ((JTextField) componentes.get(1)).getText());
            assertEquals("Generar", ((JButton) componentes.get(2)).getText());
        } finally {
            // Disposed in finally so the frame does not stay open if an assertion fails.
            jFrame.dispose();
        }
    }

    @Test(timeout = 60000)
    public void generarEscribeLaNota() throws Exception {
        File pdf = new File(carpeta.getRoot(), "nota.pdf");
        List<String> mensajes = generar(new File("DatosNotaRemision/remision8.txt").toURI().toString(), pdf.getPath());

        assertEquals(Arrays.asList(COMPRAR), mensajes);
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // Each expected piece must be the whole operand of one Tj, i.e. drawn as a single string.
        String pagina = texto(reader.getPageContent(1));
        // The expected figures are consistent: 440.43 + 70.47 = 510.90, shown as $510.9. " 1 /" is
        // the footer prefix, and the page total is drawn separately in the template.
        for (String esperado : new String[]{ "No.: 8", "11", "12", "2026", "Peluche Oso", "Calcomanias Animales",
                "Libro Infantil Cuentos", "$301", "SUB-TOTAL", "$440.43", "I.V.A", "$70.47", "Total", "$510.9", " 1 /" }) {
            assertTrue(esperado, pagina.contains("(" + esperado + ")Tj"));
        }
        assertTrue(plantillaPie(reader).contains("(1)Tj"));

        // Precio con coma decimal: se lee igual que en el Importe y los totales
        File coma = new File(carpeta.getRoot(), "coma.pdf");
        // One item priced "7,5"; the $7.5 checked below shows the comma was read as a decimal
        // point.
        generar(nota("2026-12-11", 1, "7,5"), coma.getPath());
        assertTrue(texto(new PdfReader(coma.getPath()).getPageContent(1)).contains("($7.5)Tj"));
    }

    @Test(timeout = 60000)
    public void sinUrlORutaSinPdfMuestraErrorYNoEscribe() throws Exception {
        File pdf = new File(carpeta.getRoot(), "nota.pdf");
        File txt = new File(carpeta.getRoot(), "nota.txt");
        // An empty URL and a path ending in .txt must each give exactly one error dialog.
        List<String> mensajes = generar("", pdf.getPath());
        mensajes.addAll(generar(new File("DatosNotaRemision/remision8.txt").toURI().toString(), txt.getPath()));

        assertEquals(2, mensajes.size());
        for (String mensaje : mensajes) {
            assertTrue(mensaje, mensaje.startsWith("Error\nIngresa la URL del Archivo"));
        }
        // Neither case may write a file; nota.txt is never created here because nota is not
        // called.
        assertFalse(pdf.exists() || txt.exists());
    }

    @Test(timeout = 60000)
    public void notaQueNoSePuedeLeerMuestraSuErrorYNoComprar() throws Exception {
        File pdf = new File(carpeta.getRoot(), "nota.pdf");
        List<String> mensajes = generar(new File(carpeta.getRoot(), "no-existe.txt").toURI().toString(), pdf.getPath());

        assertEquals(1, mensajes.size());
        // The single message must name the missing file, which also rules out the purchase
        // message.
        assertTrue(mensajes.get(0), mensajes.get(0).contains("no-existe.txt"));
    }

    @Test(timeout = 60000)
    public void fechaSinFormatoAaaaMmDdDejaVaciasLasCeldas() throws Exception {
        File pdf = new File(carpeta.getRoot(), "nota.pdf");
        // A date in dd-MM-yyyy order still generates a note and shows only the purchase message.
        assertEquals(Arrays.asList(COMPRAR), generar(nota("11-12-2026", 1, "7"), pdf.getPath()));

        String pagina = texto(new PdfReader(pdf.getPath()).getPageContent(1));
        // The folio, the "Dia" label and the amount 3 × 7 = 21 are still drawn.
        assertTrue(pagina.contains("(No.: 5)Tj") && pagina.contains("(Dia)Tj") && pagina.contains("($21)Tj"));
        for (String parte : new String[]{ "11", "12", "2026" }) {
            assertFalse(parte, pagina.contains("(" + parte + ")Tj"));
        }
    }

    @Test(timeout = 60000)
    public void notaLargaRepiteEncabezadoYNumeraPaginas() throws Exception {
        File pdf = new File(carpeta.getRoot(), "nota.pdf");
        // Ninety items are enough to push the table past one page.
        generar(nota("2026-12-11", 90, "7"), pdf.getPath());

        PdfReader reader = new PdfReader(pdf.getPath());
        int paginas = reader.getNumberOfPages();
        assertTrue(paginas > 1);
        for (int i = 1; i <= paginas; i++) {
            String pagina = texto(reader.getPageContent(i));
            // Every page must repeat the column header and carry its own " i /" footer.
            assertTrue(pagina.contains("(Cantidad)Tj") && pagina.contains("( " + i + " /)Tj"));
        }
        // Page 1's footer template must carry the final page count.
        assertTrue(plantillaPie(reader).contains("(" + paginas + ")Tj"));
    }
}
