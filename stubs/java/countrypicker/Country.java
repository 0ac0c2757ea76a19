// Stand-in for the country picker library's country (not served): code, name and flag drawable.
package countrypicker;

import com.belsavik.random.livechat.R;

import java.util.Arrays;
import java.util.List;

public class Country {
    public String code;
    public String name;
    public int flag;

    public Country(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    /** All countries the picker offers. */
    public static List<Country> getAllCountries() {
        return Arrays.asList(
                new Country("BR", "Brazil", R.drawable.flag_br),
                new Country("FR", "France", R.drawable.flag_fr),
                new Country("DE", "Germany", R.drawable.flag_de),
                new Country("IN", "India", R.drawable.flag_in),
                new Country("GB", "United Kingdom", R.drawable.flag_gb),
                new Country("US", "United States", R.drawable.flag_us));
    }
}
