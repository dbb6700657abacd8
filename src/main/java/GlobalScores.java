/*
 * Fetches a top-ten score list over HTTP and shows it as text items on a form with a Back command.
 * loadScores reads the whole body into response and hands it to parseScores, which splits it into
 * name and score cells and rebuilds the form's items. Any failure in either step lands in
 * loadScores' catch, which returns to the menu behind an error alert and empties the form. The
 * Back handler also empties the form and removes the command, so each loadScores call starts from
 * the bare form the constructor built.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GlobalScores extends Form implements CommandListener {
    private HttpConnection connection;
    private String response;
    /**
     * Eleven rows of [name, score]; the spare row lets a separator after the tenth pair open row
     * 10 without overflow, while only rows 0 to 9 are shown.
     */
    private String[][] scores;
    private KissKiss_N360_640 midlet;
    private Command backCommand;
    private Alert errorAlert;

    GlobalScores(KissKiss_N360_640 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.errorAlert = new Alert("Connection Error");
        this.errorAlert.setString("Couldn't retrieve data from the server.");
        this.errorAlert.setType(AlertType.ERROR);
        this.errorAlert.setTimeout(3000);
        this.setCommandListener(this);
    }

    public final void loadScores() {
        // This wait message is item 0, which parseScores deletes first.
        this.append("Please wait while retrieving online scores...");
        InputStream stream = null;

        try {
            // A fresh table each call, so rows the new answer never reaches stay null and print as
            // "No player played".
            this.scores = new String[11][2];
            this.response = "";
            this.connection = (HttpConnection)
                    Connector.open("http://scores.example/backend/globalhighscore.asp?game=KissKiss&series=N60&country=southafrica&top=10");

            stream = this.connection.openInputStream();
            // getLength gives -1 when the server sends no length, so the else branch below then
            // reads byte by byte until end of stream.
            int length = (int) this.connection.getLength();
            if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + this.connection.getResponseCode());
            }
            int read;
            if (length > 0) {
                byte[] data = new byte[length];
                new DataInputStream(stream).readFully(data);

                for (int i = 0; i < data.length; ++i) {
                    this.response = this.response + (char) data[i];
                }
            } else {
                while ((read = stream.read()) != -1) {
                    this.response = this.response + (char) read;
                }
            }

            this.parseScores();
        } catch (Exception e) {
            KissKiss_N360_640.screenState = 1;
            // The score form made current just before is shown only after this call returns, so the
            // alert waits its turn; set at once, the score form would cover it and stay.
            this.midlet.display.callSerially(() -> this.midlet.display.setCurrent(this.errorAlert, this.midlet.menuCanvas));

            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                this.connection.close();
                this.connection = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    // The response holds name and score pairs, every field separated by "~~".
    private void parseScores() {
        try {
            int row = 0;
            int column = 0;
            this.delete(0);
            // Row 0's name is seeded with "" because the append below would otherwise turn a null
            // cell into the text "null"; later cells are seeded when a separator opens them.
            this.scores[0][0] = "";

            char current;
            // Trace: "Ann~~120~~Bob~~95" gives scores[0] = {"Ann","120"} and scores[1] =
            // {"Bob","95"}, as each "~~" moves from name to score, or from score to the next row's
            // name.
            for (int i = 0; i < this.response.length(); ++i) {
                current = this.response.charAt(i);
                if (current == '~' && this.response.charAt(i + 1) == '~') {
                    if (column == 1) {
                        ++row;
                        column = 0;
                    } else {
                        ++column;
                    }

                    // A twelfth row would index past the table and end in the catch below.
                    this.scores[row][column] = "";
                    ++i;
                } else {
                    this.scores[row][column] = this.scores[row][column] + this.response.charAt(i);
                }
            }

            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }

            this.append("Top 10 scores\n");

            for (int rank = 0; rank < 10; ++rank) {
                // A name cell counts as empty when null, empty or the literal text "null"; such
                // ranks show "No player played" with no line break.
                if (this.scores[rank][0] != null && this.scores[rank][0].length() != 0 && !this.scores[rank][0].equals("null")) {
                    // rank + 1 is added as ints before the strings join, so rank 0 with
                    // {"Ann","120"} prints "1. Ann - 120".
                    this.append(rank + 1 + ". " + this.scores[rank][0] + " - " + this.scores[rank][1] + "\n");
                } else {
                    this.append("No player played");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An answer that doesn't parse ends in loadScores' Connection Error, not a part list.
            throw new RuntimeException(e.toString());
        }

        this.addCommand(this.backCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            try {
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            KissKiss_N360_640.screenState = 1;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);

            // Clearing items and removing Back leaves the form as the constructor built it, so the
            // next loadScores starts with only its wait message.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }

            this.removeCommand(this.backCommand);
        }

    }
}
