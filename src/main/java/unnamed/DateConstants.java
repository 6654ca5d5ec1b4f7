package unnamed;

import java.util.Date;

/**
 * Date values with a special meaning in drawings.
 */
public final class DateConstants {

    /**
     * The date of a field that was never set: Julian day 0, as stored by a drawing that holds
     * zero for it.
     */
    public static final Date UNSET_DATE = DateConverter.toDate(0.0);

    private DateConstants() {}
}
