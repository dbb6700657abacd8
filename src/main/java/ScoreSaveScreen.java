import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Asks for the player's name, enters the score into the top five and stores the table as record 1
 * of the MIDlet's record store, in the layout that xConst parses. When the player chose to submit,
 * the name and score also go to the online score server.
 */
final class ScoreSaveScreen extends Form implements CommandListener {
    static String savedData;
    private static final String STORE_NAME = "KissKiss";
    private boolean submit;
    private int score;
    private KissKiss_N360_640 midlet;
    private TextField nameField;

    ScoreSaveScreen(boolean submit, int score, KissKiss_N360_640 midlet) {
        super("Save Score");
        this.submit = submit;
        this.score = score;
        this.midlet = midlet;
        this.nameField = new TextField("Name", midlet.savedPlayer, 20, TextField.ANY);
        this.append(this.nameField);
        this.addCommand(new Command("Save", Command.OK, 1));
        this.setCommandListener(this);
    }

    // With nothing stored savedData stays null.
    static void loadSaved() {
        savedData = null;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                savedData = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The score takes the first place it beats; the places below move down and the last drops off.
    private static void enterScore(KissKiss_N360_640 midlet, String name, int score) {
        for (int i = 0; i < 5; i++) {
            if (score > midlet.topScores[i]) {
                for (int j = 4; j > i; j--) {
                    midlet.topNames[j] = midlet.topNames[j - 1];
                    midlet.topScores[j] = midlet.topScores[j - 1];
                }
                midlet.topNames[i] = name;
                midlet.topScores[i] = score;
                return;
            }
        }
    }

    // name@score/name*score~name^score(name)score!name#score%player&mode$extra+, empty for null.
    private static String record(KissKiss_N360_640 midlet) {
        String delimiters = "@/*~^()!#%";
        StringBuffer record = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            record.append(text(midlet.topNames[i])).append(delimiters.charAt(i * 2)).append(midlet.topScores[i]).append(delimiters.charAt(i * 2 + 1));
        }
        return record.append(text(midlet.savedPlayer)).append('&').append(text(midlet.savedMode)).append('$').append(text(midlet.savedExtra)).append('+').toString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public final void commandAction(Command command, Displayable displayable) {
        String name = this.nameField.getString();
        enterScore(this.midlet, name, this.score);
        this.midlet.savedPlayer = name;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            byte[] data = record(this.midlet).getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.midlet.screenMode = 1;
        KissKiss_N360_640.screenState = 1;
        if (this.submit && !this.submitScore(name)) {
            Alert errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't send the score to the server.");
            errorAlert.setType(AlertType.ERROR);
            errorAlert.setTimeout(3000);
            this.midlet.display.setCurrent(errorAlert, this.midlet.menuCanvas);
        } else {
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }
    }

    // The submit page stands beside the scorecard page that GlobalScores reads.
    private boolean submitScore(String name) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open("http://scores.example/backend/submitscore.asp?game=KissKiss&series=N60&country=southafrica&name="
                    + encode(name) + "&score=" + this.score);
            return connection.getResponseCode() == HttpConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Every byte but ASCII letters and digits is sent as %XX, so a space or '&' in a name arrives whole.
    private static String encode(String text) throws Exception {
        byte[] bytes = text.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if (c < 128 && Character.isLetterOrDigit((char) c)) {
                encoded.append((char) c);
            } else {
                encoded.append('%').append(Integer.toHexString(0x100 | c).substring(1));
            }
        }
        return encoded.toString();
    }
}
