/*
 * Downloads a JSON array and lays out one delivery note from it. Element 0 holds the header fields
 * and each later element is one line item with quantity, description and price. writeRemision sums
 * quantity times price into a total and splits it into subtotal and tax. It then nests header and
 * footer tables into a master table whose first row repeats at the top of each page and whose
 * second repeats at the bottom, followed by the item rows. The private helpers turn text into
 * floats and floats into currency strings, falling back to zero on bad input.
 */
package belmetor;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public final class RemisionPdfBuilder {

    /**
     * Returns 0 for any text Float.parseFloat rejects, so a malformed quantity or price counts as
     * zero instead of aborting the note. Callers convert decimal commas to dots first.
     */
    private static float parseFloat(String cadena){

        float flotante = 0f;
        try {
          flotante = Float.parseFloat(cadena);
        } catch (NumberFormatException nfe) {
          flotante = 0f;
        }
        return flotante;

    }

    /**
     * Appends the pattern exactly twice, so "#" gives "##", and an empty pattern gives an empty
     * string. It builds the two optional fraction digits of the currency pattern.
     */
    private static String repeatTwice(String pattern){
        StringBuilder sb = new StringBuilder("");

        if(pattern.length() > 0) {

            int count = 0;

            while (count < 2){
                sb.append(pattern);
                count++;
            }

        }

        return sb.toString();
        
        
    }

    /**
     * Groups every three digits with es-MX symbols and keeps at most two fraction digits, rounding
     * half-even. Because the fraction digits are optional, 100 prints as $100, 12.5 as $12.5 and
     * -5 as $-5.
     */
    private static String formatCurrency(double valor){
        // $ ###,###.##
        String currency = "###,###."+repeatTwice("#");
        DecimalFormat formateador = new DecimalFormat(currency, DecimalFormatSymbols.getInstance(new Locale("es", "MX") ));
        return "$"+formateador.format(valor); // format(999999.9888) imprime $999,999.99
        
    }

    /**
     * The float is widened to double before formatting, so two-digit rounding hides float error
     * such as 0.1f widening to 0.10000000149. It returns "$0" only if formatting throws
     * NumberFormatException.
     */
    private static String formatCurrencyOrZero(float importe){

        String resultado = "$0";

        try {

            resultado = formatCurrency(importe);

        } catch(NumberFormatException nfe) {}

        return resultado;

    }

    /**
     * Trims the raw text and turns a decimal comma into a dot before parsing, so " 12,5 " shows as
     * $12.5. Text that still cannot be parsed shows as "$0".
     */
    private static String formatCurrencyString(String importe){

        String resultado = "$0";

        try {

            resultado = formatCurrency(Float.parseFloat(importe.trim().replace(",", ".")));

        } catch(NumberFormatException nfe) {}

        return resultado;

    }

    /**
     * Expects an already opened document. Nothing is added to it until the last step, so a failure
     * anywhere earlier leaves the document untouched by this method.
     */
    public static void writeRemision(Document pdfDocument, String parsedUrl) throws DocumentException{

        try{
            
            // Fuentes
            Font fuente9Bold = FontFactory.getFont("Courier-Bold", 10, Font.BOLD, new Color(0x000000));
            Color whiteColor = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCouriner8 = FontFactory.getFont("Courier", 9, Font.BOLD, new Color(0x000000) );
            Color backgroundColor10 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCouriner9 = FontFactory.getFont("Helvetica-Bold", 9, Font.BOLD, new Color(0x000000) );
            Color backgroundColor11 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteBold7 = FontFactory.getFont("Times-Italic", 10, Font.BOLD, new Color(0x000000) );
            Color backgroundColor15 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteBold10 = FontFactory.getFont("Courier-Oblique", 11, Font.BOLD, new Color(0x000000) );
            Color backgroundColor14 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCourier9 = FontFactory.getFont("Courier", 9, Font.BOLD, new Color(0x000000) );
            Color backgroundColor =  new Color(0xFF, 0xFF, 0xFF);
            Color backgroundColor2 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCourier28 = FontFactory.getFont("Courier", 28, Font.BOLD, new Color(0x000000) );
            
            Font fuenteCourier10 = FontFactory.getFont("Courier", 10, Font.BOLD, new Color(0x000000) );
            Font fuenteTimes8 = FontFactory.getFont("Times-BoldItalic", 8, Font.BOLD, new Color(0x000000) );
            
            Font fuenteCourier9a = FontFactory.getFont("Courier", 9, Font.BOLD, new Color(0x000000) );
            Color backgroundColor9 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCourier18 = FontFactory.getFont("Courier", 18, Font.BOLD, new Color(0x000000) );
            
            Font fuenteCourier8 = FontFactory.getFont("Courier", 8, Font.BOLD, new Color(0x000000) );
            
            Font fuenteCouriner = FontFactory.getFont("Courier", 7, Font.BOLD, new Color(0x000000) );
            Color backgroundColor3 =  new Color(0xFF, 0xFF, 0xFF);
            Color backgroundColor12 = new Color(0xFF, 0xFF, 0xFF);
            
            Font fuenteCourier5 = FontFactory.getFont("Courier", 5, Font.BOLD, new Color(0x000000) );
            
            
            // Running sums filled by the totals pass below. They stay 0 when the array has no item
            // elements.
            float total =0;
            float subtotal = 0;
            float iva = 0;
            // Divisor that splits the summed total into parts: subtotal = total / 1.16, and the
            // tax is what remains.
            float ivaConstante = parseFloat("1.16");

 
            // Header values default to empty text. The date parts stay empty unless the date
            // passes the format check below, which leaves blank date cells.
            String folio = ""; // No
            String dia = "";   // Dia
            String mes = "";   // Mes
            String anio = "";  // Año
            String observaciones = "";
            String notas = "";


            JSONParser parser = new JSONParser();
            URL url = new URL(parsedUrl);
            
            // The whole response is parsed as UTF-8 before any layout begins. The cast throws if
            // the top-level JSON value is not an array.
            JSONArray jsonArray = (JSONArray) parser.parse(new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8")));
                     
            //////////////////////////////////// Total //////////////////////////////////////////////
                 
                if(jsonArray.size() > 0){
                        

                    // Starts at 1 because element 0 is the header record. Each item adds cantidad
                    // times precio, so items 2 × 50 and 1 × 16 give a total of 116.
                    for(int i = 1 ; i < jsonArray.size(); i++){

                        JSONObject json = (JSONObject) jsonArray.get(i);
                        // Each element wraps its fields in a "remision" object.
                        JSONObject resultadoFila = (JSONObject) json.get("remision");

                        // Values go through toString first, so both JSON numbers and quoted
                        // strings work. A missing key fails here with a null dereference instead
                        // of counting as zero.
                        float cantidadFloat = parseFloat(resultadoFila.get("cantidad").toString().trim().replace(",", "."));
                        float precioFloat = parseFloat(resultadoFila.get("precio").toString().trim().replace(",", "."));

                        total = total + (cantidadFloat * precioFloat);
                          
                    }
                    // For the example total, 116 / 1.16 ≈ 100 subtotal and 116 − 100 = 16 tax.
                    // Float rounding can leave tiny differences that the two-digit format hides.
                    subtotal = total/ivaConstante;
                    iva = (total - subtotal);

                }
          
            //////////////////////// Folio - Fecha ////////////////////////////
            
             JSONObject json = (JSONObject) jsonArray.get(0);
             // Element 0 is read unconditionally, so an empty array fails here with an index error
             // that the outer catch rethrows.
             JSONObject resultadoFila = (JSONObject) json.get("remision");
                                
                        
                        // json-simple yields Long or Double for numbers, so a numeric folio prints
                        // as its toString text, for example 7 or 7.0.
                        folio = resultadoFila.get("Folio").toString();
                        
                        // The date is split only when it has exactly 10 characters with a dash at
                        // index 4. Any other text leaves dia, mes and anio empty.
                        String fecha = resultadoFila.get("Fecha").toString();
                        
                        // Fecha con formato aaaa-mm-dd
                        if(fecha.length() == 10 && fecha.charAt(4) == '-'){
                         
                            String[] fechaArray = fecha.split("-");
                            
                            anio = fechaArray[0];
                            mes = fechaArray[1];
                            dia = fechaArray[2];
                            
                            
                        }
                        
                        // Observaciones y Notas
                        observaciones = resultadoFila.get("Observaciones").toString();
                        // Observations appear later inside the framed header box, and notes appear
                        // beside the totals in the footer.
                        notas = resultadoFila.get("Notas").toString();
         
                        
        ///////////////////////////////////////////////////////// Tabla 1 Encabezado - Body Parte Superior  ////////////////////////////////////////////////////////
         
        PdfPTable tablaEmpresaTodo = new PdfPTable(new float[]{1f,20f,5f}); // 3 Columnas
        // Column widths 1:20:5 out of 26 give the rotated label about 4%, the company details
        // about 77% and the logo about 19% of the width.
        tablaEmpresaTodo.setWidthPercentage (100f);  // Ancho de La Tabla
        
        Font fuenteEmpresa = FontFactory.getFont("Courier", 10, Font.BOLD, new Color(0xFF0000));
        PdfPCell celdaEmpresa = new PdfPCell(new Paragraph("Empresa",fuenteEmpresa)); // Celda Empresa
        // Rotated 90 degrees so the label runs vertically in the narrow first column.
        celdaEmpresa.setRotation(90);
        celdaEmpresa.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        celdaEmpresa.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        
        // A borderless, unpadded wrapper, so the nested details table fills the cell edge to edge.
        PdfPCell celdaDatos = new PdfPCell();
        celdaDatos.setBorder(0);
        celdaDatos.setPadding(0);
        
        // The label and value arrays are parallel. Index i of each forms one row of the details
        // table, so both must keep six entries in the same order.
        final String[] datosEmpresa = new String[6];
         datosEmpresa[0] = "Empresa";
         datosEmpresa[1] = "Direccion";
         datosEmpresa[2] = "Colonia";
         datosEmpresa[3] = "Estado";
         datosEmpresa[4] = "Telefono";
         datosEmpresa[5] = "C.P";
         
       final String[] datosEmpresa2 = new String[6]; 
         datosEmpresa2[0] = "Corporación Acme";//Empresa
         datosEmpresa2[1] = "Nueces";//Direccion
         datosEmpresa2[2] = "Nueva Santa maria";//Colonia
         datosEmpresa2[3] = "CDMX";//Estado
         datosEmpresa2[4] = "3310";//Telefono
         datosEmpresa2[5] = "14574";//C.P
         
         PdfPCell[] labels = new PdfPCell[6];
         PdfPCell[] datos = new PdfPCell[6];
         
         // Widths 1:8 give the labels about 11% and the values about 89%.
         PdfPTable tableParteDatosEmpresa = new PdfPTable(new float[]{1f,8f}); // 2 Columnas
         tableParteDatosEmpresa.setWidthPercentage (100f);  // Ancho de La Tabla
         
         for (int i = 0; i < 6; i++) {
                labels[i] = new PdfPCell(new Paragraph(datosEmpresa[i], fuenteCourier8));
                datos[i] = new PdfPCell(new Paragraph(datosEmpresa2[i], fuenteCouriner));
                
                tableParteDatosEmpresa.addCell(labels[i]);
                tableParteDatosEmpresa.addCell(datos[i]);
        }
         
        celdaDatos.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        celdaDatos.addElement(tableParteDatosEmpresa);
       
        PdfPCell celdaLogo = new PdfPCell(); // Celda para el Logo
        celdaLogo.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        celdaLogo.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        
            // Si el logo no se puede cargar la celda queda vacia
            try {
                
                // The logo is downloaded again on every generation. Since the catches swallow its
                // errors, the logo cell is still added and the band row stays complete.
                Image img = Image.getInstance(new URL("https://data.example/NotasDeRemision/DatosNotaRemision/logo.jpg"));

                img.setAlignment(Image.ALIGN_CENTER);
     
                
                celdaLogo.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                celdaLogo.addElement(img);

            } catch (MalformedURLException ex) {
            } catch (IOException ex) {
            } catch (DocumentException ex) {
            }
        
        
        // Exactly three cells, one per column, make up the band's single row.
        tablaEmpresaTodo.addCell(celdaEmpresa); // Empresa
        tablaEmpresaTodo.addCell(celdaDatos); // Datos de la empresa
        tablaEmpresaTodo.addCell(celdaLogo); // Logo
        
        ////////////////////////////////////// Nota de Remision ////////////////////////////////////
            
            Paragraph p = new Paragraph("Nota de Remision",fuenteCourier28);
            p.setAlignment(PdfPCell.ALIGN_CENTER);
            
            ///////////////////////////////// Fecha ///////////////////
           
            final String[] rowLabels6 = new String[3];
             
            // The first row of the date box holds these labels and the second row holds the
            // values. Both arrays list day, month and year in the same order.
            rowLabels6[0] = "Dia";
            rowLabels6[1] = "Mes";
            rowLabels6[2] = "Año";
            
            final String[] rowLabels7 = new String[3];
             
            rowLabels7[0] = dia;
            rowLabels7[1] = mes;
            rowLabels7[2] = anio;
     
            // Three equal columns, so the six cells added by the two loops below form exactly two
            // rows.
            PdfPTable tablaFecha = new PdfPTable(new float[]{1f,1f,1f}); // 3 Columnas
            tablaFecha.setWidthPercentage (100f);  // Ancho de La Tabla
             
            PdfPCell[] celdasTabla6 = new PdfPCell[3];
            PdfPCell[] celdasTabla7 = new PdfPCell[3];
             
            for (int i = 0; i < 3; i++) {
                    celdasTabla6[i] = new PdfPCell(new Paragraph(rowLabels6[i], fuente9Bold));
                    celdasTabla6[i].setHorizontalAlignment(PdfPCell.ALIGN_CENTER); // Dia - Mes - Año
                    tablaFecha.addCell(celdasTabla6[i]);
                    } 
            
            for (int i = 0; i < 3; i++) {
                    celdasTabla7[i] = new PdfPCell(new Paragraph(rowLabels7[i], fuente9Bold));
                    celdasTabla7[i].setHorizontalAlignment(PdfPCell.ALIGN_CENTER); // Valores de la Fecha
                    tablaFecha.addCell(celdasTabla7[i]);
                    } 
    
            // A single column always takes the full width, so the value 5 has no effect on its
            // own.
            PdfPTable tablaNumeronota = new PdfPTable(new float[]{5f}); // 1 Columna
            tablaNumeronota.setWidthPercentage (100f);  // Ancho de La Tabla
            
            PdfPCell celdaNumero = new PdfPCell(new Paragraph("No.: "+folio,fuenteBold10)); // No.
            celdaNumero.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tablaNumeronota.addCell(celdaNumero);
                        
            
            // Stacks the date box above the folio box. With one column, each added cell becomes
            // its own row.
            PdfPTable tablaFechaNumero = new PdfPTable(new float[]{1f}); // 1 Columna
            tablaFechaNumero.setWidthPercentage (100f);  // Ancho de La Tabla
           
            PdfPCell celdaTablaFecha = new PdfPCell();
            celdaTablaFecha.setBorder(0);
            celdaTablaFecha.addElement(tablaFecha);
            
            PdfPCell celdaTablaNumero = new PdfPCell();
            celdaTablaNumero.setBorder(0);
            celdaTablaNumero.addElement(tablaNumeronota);
                       
            
            tablaFechaNumero.addCell(celdaTablaFecha);
            tablaFechaNumero.addCell(celdaTablaNumero);
           
            ///////////////////////// Tabla Horizontal Titulo Fecha Numero ////////////////
            PdfPTable table1 = new PdfPTable(new float[]{2f,1f}); // 2 Columnas
            // The title gets two thirds of the row (2:1), and the date and folio stack gets the
            // remaining third.
            table1.setWidthPercentage (100f);  // Ancho de La Tabla
            
            PdfPCell celdaTitulo = new PdfPCell();
            celdaTitulo.setBorder(0);
            celdaTitulo.addElement(p);  // Nota de Remision
            
            // FECHA Y NUMERO
            PdfPCell celdaFechaNumero = new PdfPCell();
            celdaFechaNumero.setBorder(0);
            celdaFechaNumero.addElement(tablaFechaNumero); // Tabla Recuadro Dia - Mes - Año y Numero
            
            table1.addCell(celdaTitulo); // Titulo Nota de Remision
            table1.addCell(celdaFechaNumero); // Fecha y Numero
                        
            ////////////////////////////////// Tabla Body Todo ////////////////////////////////////////////////
            Paragraph paragraphpiezas = new Paragraph("Peluches",fuenteCourier18);
            paragraphpiezas.setAlignment(Paragraph.ALIGN_CENTER);
       
            // The observations heading and text share a borderless one-column table. It is then
            // wrapped in a frame table whose default-bordered cell draws one border around both.
            PdfPTable tableobservacionesingreso = new PdfPTable(new float[]{1f}); // 1 Columna
            tableobservacionesingreso.setWidthPercentage (100f);  // Ancho de La Tabla
            
            PdfPCell pcobservaciones = new PdfPCell(new Paragraph("Observaciones",fuenteCourier10));
            pcobservaciones.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            pcobservaciones.setBorder(0);
            
            PdfPCell pcingreso = new PdfPCell(new Paragraph(observaciones,fuenteTimes8));
            pcingreso.setBorder(0);
            
            tableobservacionesingreso.addCell(pcobservaciones);
            tableobservacionesingreso.addCell(pcingreso);
            
            PdfPTable tablemarcoobservacionesingreso = new PdfPTable(new float[]{1f}); // 1 Columna
            tablemarcoobservacionesingreso.setWidthPercentage (100f);  // Ancho de La Tabla
            // Keeps 5 points between the observations frame and the column titles that follow it
            // in the same wrapper cell.
            tablemarcoobservacionesingreso.setSpacingAfter(5f);
            
            PdfPCell pctableobservacionesingreso = new PdfPCell();
            pctableobservacionesingreso.addElement(tableobservacionesingreso);
             
            tablemarcoobservacionesingreso.addCell(pctableobservacionesingreso);
            
            // Stacks four sections in order: the company band, the title with date and folio, the
            // product heading and the observations. Each wrapper cell is borderless, so only the
            // inner tables draw lines.
            PdfPTable tableContenedor = new PdfPTable(new float[]{1f}); // 1 Columna  Tabla Global Contenedor
            tableContenedor.setWidthPercentage (100f);  // Ancho de La Tabla
            
            PdfPCell pctableEncabezado = new PdfPCell();
            pctableEncabezado.addElement(tablaEmpresaTodo);
            pctableEncabezado.setBorder(0);

            PdfPCell pctableTitulo = new PdfPCell();
            pctableTitulo.addElement(table1);
            pctableTitulo.setBorder(0);

            PdfPCell pctablePiezas = new PdfPCell();
            pctablePiezas.addElement(paragraphpiezas);
            pctablePiezas.setBorder(0);
            
            PdfPCell pctablemarcoobservacionesingreso = new PdfPCell();
            pctablemarcoobservacionesingreso.addElement(tablemarcoobservacionesingreso);
            pctablemarcoobservacionesingreso.setBorder(0);
           
            tableContenedor.addCell(pctableEncabezado);  // Encabezado todo
            tableContenedor.addCell(pctableTitulo); // Titulo - Fecha - Numero
            tableContenedor.addCell(pctablePiezas); // Peluches
            tableContenedor.addCell(pctablemarcoobservacionesingreso); // Observaciones
            
            /////////////////////////////////////// Body Cantidad - Articulos - Importes ///////////////////////
            final String[] titulosColumnas = new String[4];
             
            titulosColumnas[0] = "Cantidad";
            titulosColumnas[1] = "Articulo";
            titulosColumnas[2] = "Precio";
            titulosColumnas[3] = "Importe";
           
           
            // Widths 1:5:2:2 match masterTable, so these column titles line up over the item rows
            // even though they sit in a separate table.
            PdfPTable tablacantidadArticulosArtImportes = new PdfPTable(new float[]{1f,5f,2f,2f}); // 4 Columnas
            tablacantidadArticulosArtImportes.setWidthPercentage (100f);  // Ancho de La Tabla
             
            final PdfPCell[] clabels = new PdfPCell[4];
            for (int i = 0; i < 4; i++) {
                    clabels[i] = new PdfPCell(new Paragraph(titulosColumnas[i], fuenteBold7));
                    clabels[i].setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    
                    tablacantidadArticulosArtImportes.addCell(clabels[i]);
                    }
            
            // This table becomes the repeated page header: spacer cells first, then one cell
            // holding the container and the column titles.
            PdfPTable table6 = new PdfPTable(new float[] { 1f }); // Tabla Encabezado y Articulos Cantidad Importes
            table6.setWidthPercentage (100f);  // Ancho de La Tabla
            
            PdfPCell celdaTableDeContenedor =  new PdfPCell();
            celdaTableDeContenedor.setBorder(0);
            celdaTableDeContenedor.setPadding(0);
            
            PdfPCell celda2BordeCero = new PdfPCell();
            celda2BordeCero.setBorder(0);
            celda2BordeCero.setPaddingTop(10);
            celda2BordeCero.setPaddingLeft(0);
            celda2BordeCero.setPaddingBottom(10);
            celda2BordeCero.setPaddingRight(0);
            
            
            PdfPCell celdaColspan31BordeCero = new PdfPCell();
            celdaColspan31BordeCero.setBorder(0);
            celdaColspan31BordeCero.setPadding(0);
            
          
            
            PdfPCell celdaColspan32BordeCero = new PdfPCell();
            celdaColspan32BordeCero.setBorder(0);
            celdaColspan32BordeCero.setPaddingTop(10);
            celdaColspan32BordeCero.setPaddingLeft(0);
            celdaColspan32BordeCero.setPaddingBottom(10);
            celdaColspan32BordeCero.setPaddingRight(0);
            
  
            // The container goes first and the column titles second, so the titles sit directly
            // above the first item row on every page.
            celdaTableDeContenedor.addElement(tableContenedor);
            celdaTableDeContenedor.addElement(tablacantidadArticulosArtImportes);
                          
            // The first two cells are empty, so they add only padding: 10 top plus 10 bottom each
            // for the two padded cells, and nothing for the unpadded one.
            table6.addCell(celdaColspan32BordeCero);
            table6.addCell(celdaColspan31BordeCero);
            table6.addCell(celda2BordeCero);
            table6.addCell(celdaTableDeContenedor);
             
             // Formatted only after the totals pass, so these strings reflect every item row.
             String totalString =  formatCurrencyOrZero(total);
             String subtotalString = formatCurrencyOrZero(subtotal);
             String ivaString = formatCurrencyOrZero(iva);
             
             // Even indexes hold labels and odd indexes hold the amounts that follow them. The
             // loop below relies on this pairing to put each label beside its value.
             final String[] val = new String[6]; // Etiquetas y totales
             val[0] = "SUB-TOTAL";
             val[1] = subtotalString;
             val[2] = "I.V.A";
             val[3] = ivaString;
             val[4] = "Total";
             val[5] = totalString;
             
             // Notes take 60% of the width and the totals block takes 40%.
             PdfPTable tableNotasTotales = new PdfPTable(new float[]{6f,4f});
             tableNotasTotales.setWidthPercentage (100f);  // Ancho de La Tabla

             PdfPCell celdaNotas = new PdfPCell(new Paragraph(notas, fuenteCourier9a)); // Notas
             celdaNotas.setBorder(0);

             // No padding or border, so the nested totals table fills the right column exactly.
             PdfPCell totalesPdfPCell = new PdfPCell();
             totalesPdfPCell.setPadding(0);
             totalesPdfPCell.setBorder(0);

             PdfPTable tableTotales = new PdfPTable(new float[]{2f,2f});
             tableTotales.setWidthPercentage (100f);  // Ancho de La Tabla
             PdfPCell[] celdaTable =  new PdfPCell[6];
                               
              for(int i = 0;i < 6;i++){

                // Even indexes become borderless label cells and odd indexes keep the default
                // border, so only the amounts appear boxed.
                if(i % 2 == 0){
                 
                  celdaTable[i] = new PdfPCell(new Paragraph(val[i],fuenteCouriner8));  // SUB-TOTAL / I.V.A / Total
                  celdaTable[i].setBorder(0);
                  
                }else{
                    celdaTable[i] = new PdfPCell(new Paragraph( val[i],fuenteCouriner9)); // Importe
                }
                celdaTable[i].setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                         
                tableTotales.addCell(celdaTable[i]);
                                  
               }

              totalesPdfPCell.addElement(tableTotales);
              tableNotasTotales.addCell(celdaNotas);
              tableNotasTotales.addCell(totalesPdfPCell);
              
              ///////////////////////////////////////////////////////// TABLA INFERIOR FOOTER NOTAS ///////////////////////////////////////////
              
              PdfPTable table7 = new PdfPTable(new float[] { 1f }); // Tabla Notas, Totales y Pie
              // A footer stack of three rows: notes and totals, an empty borderless spacer, then
              // the fixed product-type list in a 5-point font.
              table7.setWidthPercentage (100f);  // Ancho de La Tabla
              
                String []itemsTabla = new String[3];
                itemsTabla[0] = "Peluches";
                itemsTabla[1] = "calcomanias";
                itemsTabla[2] = "Libros Infantiles";
                
               PdfPCell celdaContenedorGris  =  new PdfPCell();
               celdaContenedorGris.setPadding(0);
               celdaContenedorGris.addElement(tableNotasTotales);
               table7.addCell(celdaContenedorGris);
               
               PdfPCell celda1BordeCero2 = new PdfPCell();
               celda1BordeCero2.setBorder(0);
               table7.addCell(celda1BordeCero2); 
               
               PdfPCell celdaItems = new PdfPCell();
               // The three names go into one cell as separate paragraphs, one per line.
               for (int i = 0; i < 3; i++) {
                        celdaItems.addElement(new Paragraph(itemsTabla[i], fuenteCourier5));
                     }
               table7.addCell(celdaItems);
              
              // Same 1:5:2:2 widths as the column titles. Each of the next two cells spans all
              // four columns, so each one fills a whole row.
              PdfPTable masterTable = new PdfPTable(new float[] { 1f, 5f, 2f, 2f });
              masterTable.setWidthPercentage (100f);
              final PdfPCell master1ColSpan3 = new PdfPCell();
              master1ColSpan3.setBorder(0);
              master1ColSpan3.setColspan(4);
              master1ColSpan3.setPadding(0); 
              master1ColSpan3.addElement(table6);
              
              final PdfPCell master1ColSpan2 = new PdfPCell();
              master1ColSpan2.setColspan(4);
              master1ColSpan2.setBorder(0);
              master1ColSpan2.setPadding(0);
              master1ColSpan2.addElement(table7);
              
              // The header row count includes the footer rows, which are its last rows. Row 0
              // (table6) repeats at the top of each page and row 1 (table7) at the bottom, so both
              // must be added before any item.
              masterTable.setHeaderRows(2);
              masterTable.setFooterRows(1);
              
              masterTable.addCell(master1ColSpan3); // Encabezado en cada pagina
                               
              masterTable.addCell(master1ColSpan2); // Pie - Notas y Totales
              
              /////////////////////////////// Productos ///////////////////////////// 
              
              PdfPCell[] celdasImportesCant = new PdfPCell[4];
            
              // Each pass adds exactly four cells, which completes one table row. Element 0 is
              // skipped because it is the header record.
              for (int i = 1; i < jsonArray.size(); i++) {

                    json = (JSONObject) jsonArray.get(i);
                    JSONObject jsonRemision = (JSONObject) json.get("remision");   

                            ///CANTIDAD ////////////////////////////////////
                            celdasImportesCant[0] = new PdfPCell(new Paragraph(jsonRemision.get("cantidad").toString(), fuenteCourier9));
                            celdasImportesCant[0].setHorizontalAlignment(PdfPCell.ALIGN_CENTER); 
                            
                            ////////////////////////////// Articulos //////////////////////
                            celdasImportesCant[1] = new PdfPCell(new Paragraph(jsonRemision.get("descripcion").toString(), fuenteCourier9));
                            
                            ////////////////////////////// Precio //////////////////////////
                            String precioStringDetCant =  jsonRemision.get("precio").toString();
                            // The price is formatted from its JSON text, while the amount below is
                            // recomputed with parseFloat. Both turn a decimal comma into a dot,
                            // and both show $0 for unparseable text.
                            celdasImportesCant[2] = new PdfPCell(new Paragraph(formatCurrencyString(precioStringDetCant), fuenteCourier9));
                            celdasImportesCant[2].setHorizontalAlignment(PdfPCell.ALIGN_CENTER);  
                       
                            /////////////////////////////////////// Importe //////////////////////
                            float bd1 =  parseFloat(jsonRemision.get("cantidad").toString().trim().replace(",", "."));
                            float bd2 =  parseFloat(jsonRemision.get("precio").toString().trim().replace(",", "."));
                            // Computed the same way as each term of the total, so quantity 2 at
                            // price 50 shows $100.
                            float bdImporte = bd1*bd2;
                            
                            
                            String bdString = formatCurrencyOrZero(bdImporte);
                            celdasImportesCant[3] = new PdfPCell(new Paragraph(bdString, fuenteCourier9));
                            celdasImportesCant[3].setHorizontalAlignment(PdfPCell.ALIGN_CENTER); 
                      
                            masterTable.addCell(celdasImportesCant[0]);
                            masterTable.addCell(celdasImportesCant[1]);
                            masterTable.addCell(celdasImportesCant[2]); 
                            masterTable.addCell(celdasImportesCant[3]);

                        }
              
        pdfDocument.newPage(); // Salto de Pagina
                    
        pdfDocument.add(masterTable);
             
        }catch (Exception e) {
             // Any Exception reaches the caller as DocumentException, including parse, network,
             // cast and missing-key errors. It carries the original exception's toString text.
             throw new DocumentException(e.toString());
         }
        
    } // Fin Body o Tabla Articulos
  
}
