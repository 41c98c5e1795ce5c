/*
 * Swing action listener that passes the two stored text fields to BelmeTor.generatePdf on every
 * press; the work runs on the event dispatch thread, blocking the window until it ends.
 */
package belmetor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class GenerateButtonListener implements ActionListener {

        private JTextField rutaBox;
        private JTextField url;

        public GenerateButtonListener( JTextField rutaBox, JTextField url) {
            this.rutaBox = rutaBox;
            this.url = url;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {

            BelmeTor.generatePdf(rutaBox, url); // Generar
        }
}
