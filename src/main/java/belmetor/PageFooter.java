/*
 * Draws a two-cell header, a footer reading "page N / total" and a rotated diagonal watermark on
 * every page of a PDF as it is written. The total is not known while pages are produced, so each
 * footer embeds an image of one shared template, and onCloseDocument writes the count into that
 * template once at the end. onOpenDocument must therefore run before any onEndPage, because
 * writeFooter reads pageCountImage.
 */
package belmetor;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

final class PageFooter extends PdfPageEventHelper {

	/**
	 * A 30 by 16 point canvas that every page shows through pageCountImage, so text drawn into it
	 * at close appears on all pages.
	 */
	private PdfTemplate pageCountTemplate;
	private Image pageCountImage;

	public final void onOpenDocument(final PdfWriter writer, final Document document) {
		this.pageCountTemplate = writer.getDirectContent().createTemplate(30.0F, 16.0F);

		try {
			this.pageCountImage = Image.getInstance(this.pageCountTemplate);
		} catch (final DocumentException e) {
			throw new ExceptionConverter(e);
		}
	}

	public final void onEndPage(final PdfWriter writer, final Document document) {
		
		Font textoSite = FontFactory.getFont(FontFactory.COURIER, 11, Font.BOLD, new Color(139, 0, 0));
		Font textoLado = FontFactory.getFont(FontFactory.COURIER, 11, Font.BOLD, new Color(0, 0, 128));
	        
		
		// The header has two equal columns spanning the page width minus 50 points.
		PdfPTable tabHeaderX = new PdfPTable(new float[]{ 1, 1});
		
		tabHeaderX.setTotalWidth(writer.getPageSize().getWidth() - 50);		
		
		PdfPCell cellCenterHeader = new PdfPCell(new Paragraph("https://demo-notes.example", textoSite));
		cellCenterHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCenterHeader.setBorder(0);					
		
		PdfPCell cellRightHeader;

		cellRightHeader = new PdfPCell(new Paragraph("Demo Nota de Remision 8 - Json", textoLado));					
		cellRightHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellRightHeader.setBorder(0);
		
		
		tabHeaderX.addCell(cellCenterHeader);
		tabHeaderX.addCell(cellRightHeader);
		// Row range 0 to -1 writes every row, with the table's top-left corner at x=34 and 15
		// points below the top edge.
		tabHeaderX.writeSelectedRows(0, -1, 34, (int)writer.getPageSize().getHeight() - 15,
				writer.getDirectContent());
		
		this.writeFooter(writer);
		

        // The watermark goes on the under-content layer, so page text stays above it; even pages
        // get red text and odd pages blue, centered and turned 45 degrees.
        if (writer.getPageNumber() % 2 == 0) {
        	ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, new Phrase("Demostracion - Compra la Aplicacion", FontFactory.getFont(FontFactory.COURIER_BOLD, 30, Font.BOLD, new Color(255, 0, 0))), document.getPageSize().getWidth()/2,document.getPageSize().getHeight()/2, 45);
		}	else {
			ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, new Phrase("Demostracion - Compra la Aplicacion", FontFactory.getFont(FontFactory.COURIER_BOLD, 30, Font.BOLD, new Color(0, 0, 255))), document.getPageSize().getWidth()/2,document.getPageSize().getHeight()/2, 45);			
		}
	
	}

	private void writeFooter(final PdfWriter writer) {
	    final PdfPTable table = new PdfPTable(3);
	    try {
	      final int[] widths = { 408, 88, 38 };
	      int totalWidth = 0;
	      for (int i = 0; i < 3; i++) {
	        totalWidth += widths[i];
	      }
	      // The widths 408, 88 and 38 add up to 534 points, which with the locked width become the
	      // absolute column sizes.
	      table.setWidths(widths);
	      table.setTotalWidth(totalWidth);

	      table.setLockedWidth(true);
	      table.getDefaultCell().setBorder(Rectangle.NO_BORDER);

	      Font font = FontFactory.getFont(FontFactory.COURIER, 12, Font.BOLD, new Color(0, 0, 0));
	      
	      
	      table.addCell(new Phrase("Puedes Comprar la aplicacion Java \u00f3 Android", font));
	      
	      // Setting this after the first cell is added right-aligns only the later default cells,
	      // so the current page number sits against the total.
	      table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
	      table.addCell(new Phrase(String.format(" %d /", writer.getPageNumber()), font));

	      // The cell holds the template image, not text, so the total filled in at close shows
	      // here.
	      final PdfPCell cell = new PdfPCell(this.pageCountImage);
	      cell.setBorder(Rectangle.NO_BORDER);
	      cell.setPaddingTop(4.0F);
	      cell.setPaddingLeft(6.0F);
	      table.addCell(cell);

	      final PdfContentByte cb = writer.getDirectContent();
	      cb.beginMarkedContentSequence(PdfName.ABSOLUTECALORIMETRIC);
	      // The table is drawn with its top-left corner at (30, 30), near the bottom-left of the
	      // page.
	      table.writeSelectedRows(0, 30, 30.0F, 30.0F, cb);
	      cb.endMarkedContentSequence();
	    } catch (final DocumentException de) {
	      throw new ExceptionConverter(de);
	    }
	  }

	// Fills the shared template with the total page count once all pages are written.
	public final void onCloseDocument(final PdfWriter writer, final Document document) {
		// The x offset is four points per digit, so if getPageNumber() returns 13, len is 2 << 2 =
		// 8 and the text is centered at x=8 in the template.
		final int len = String.valueOf(writer.getPageNumber()).length() << 2;

		// The count written is getPageNumber() minus one; for 13 that is "12", placed 6 points up
		// with no rotation.
		ColumnText.showTextAligned(this.pageCountTemplate, Element.ALIGN_CENTER,
				new Phrase(String.valueOf(writer.getPageNumber() - 1)), len, 6.0F, 0.0F);
	}
}
