/*
 * Holds one static question list shared across the app process.
 */
package ahihi.studiogamevn.hanller;

import ahihi.studiogamevn.datahelper.CauHoi;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public static List<CauHoi> ds_cauhoi = new ArrayList<CauHoi>();
}
