package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Record IDs start at 1. Rank i keeps its score in record 1 + 2i and its name in 2 + 2i, so ranks
 * 0..9 use records 1..20 and record 21 holds the level.
 */
public class ScoreStore {

    // maximum number of entries
    private static final int MAX_ENTRIES = 10;
    // stores scores
    private RecordStore store = null;

    public ScoreStore() {
        try {
            // open store and create if it wasn't created
            this.store = RecordStore.openRecordStore("Chix", true);
            // was store just created?
            if (this.store.getNumRecords() == 0) {
                // Order matters, because records get IDs 1, 2, 3... in the order added. Twenty
                // rank records come first, then IDs 21 and 22, both "0".
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("No one");
                this.appendRecord("0");
                this.appendRecord("0");
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    // append a record to store
    private void appendRecord(String string) {
        // get record as bytes
        byte[] byteRecord = string.getBytes();
        try {
            // add record
            store.addRecord(byteRecord, 0, byteRecord.length);
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    // write record in store
    public void writeRecord(int i, String string) {
        // get record as bytes
        byte[] byteRecord = string.getBytes();
        // setRecord needs an existing ID. Writing past the seeded records fails and is only
        // printed.
        try {
            // replace record
            store.setRecord(i, byteRecord, 0, byteRecord.length);
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    // read a record in store
    public String readRecord(int i) {
        // used in reading
        int numRead = 0;
        // array to receive data
        byte[] byteRecord = new byte[100];
        // Records over 100 bytes, or any read error, yield an empty string because numRead stays
        // 0.
        try {
            // read record
            numRead = store.getRecord(i, byteRecord, 0);
        } catch (Exception e) {
            System.err.println("read record " + i + " " + e.toString());
        }
        // return record as string
        return new String(byteRecord, 0, numRead);
    }

    // closes the store
    public void close() {
        try {
            this.store.closeRecordStore();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    // does score qualify to pass into the top scores?
    public boolean qualifies(int score) {
        // A score must strictly beat an entry, so a tie with the lowest entry does not qualify.
        // Rank 0 is the highest.
        return this.findRank(score) != -1;
    }

    // find top score rank of a given score
    public int findRank(int score) {
        // search for score
        for (int i = 0; i < MAX_ENTRIES; ++i) {
            // is score greater than this rank?
            if (score > Integer.valueOf(this.getScore(i)).intValue()) {
                // yes, store rank
                return i;
            }
        }
        // is not in the top ranks
        return -1;
    }

    // inserts a score at the right place
    public void insertScore(String name, int score) {
        // get the rank to insert this one
        int rank = this.findRank(score);
        // is not within the ranks?
        if (rank == -1) {
            // yes, stop
            return;
        }
        // adjust other scores
        for (int i = MAX_ENTRIES - 1; i > rank; --i) {
            // Copying runs from the bottom up so each entry is read before it is overwritten. The
            // last entry drops off.
            this.setScore(i, Integer.valueOf(this.getScore(i - 1)).intValue());
            this.setName(i, this.getName(i - 1));
        }
        // After the shift, the entry at rank is a duplicate of the one now at rank + 1.
        this.setScore(rank, score);
        this.setName(rank, name);
    }

    // get the level stored in this player account
    public byte getStoredLevel() {
        // level is stored in record 21
        return Integer.valueOf(this.readRecord(21)).byteValue();
    }

    // get score at a specified rank
    public String getScore(int i) {
        // score is stored as first string
        return this.readRecord(1 + (i * 2));
    }

    // get name at a specified rank
    public String getName(int i) {
        // score is stored as second string
        return this.readRecord(1 + (i * 2) + 1);
    }

    // saves current level in this player account
    public void storeLevel(byte level) {
        // only store if is an advance in level record
        if (level > this.getStoredLevel()) {
            // level is stored in record 21
            this.writeRecord(21, String.valueOf(level));
        }
    }

    // sets a score at a specified rank
    public void setScore(int rank, int value) {
        // score is stored as first string
        this.writeRecord(1 + (rank * 2), String.valueOf(value));
    }

    // set name at a specified rank
    public void setName(int rank, String value) {
        // score is stored as second string
        this.writeRecord(1 + (rank * 2) + 1, value);
    }
}
