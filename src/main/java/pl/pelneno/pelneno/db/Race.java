package pl.pelneno.pelneno.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Dog or cat breed from the local "Races" table, which the bundled migration fills. Rows of one
 * type are listed in ascending position order; raceId is the id the server knows the breed by.
 */
@Table(name = "Races")
public class Race extends Model {

    @Column(name = "raceId")
    int raceId;

    @Column(name = "name")
    String name;

    /**
     * Either "dog" or "cat".
     */
    @Column(name = "type")
    String type;

    /**
     * Display order within the type, starting at 1.
     */
    @Column(name = "position")
    int position;

    public Race() {
        super();
    }

    public int getRaceId() {
        return raceId;
    }

    public String getName() {
        return name;
    }
}
