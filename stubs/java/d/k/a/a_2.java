// Stand-in for the country picker library's country (not served): code, name and flag drawable.
package d.k.a;

import com.belsavik.random.livechat.R;

import java.util.Arrays;
import java.util.List;

public class a_2 {
    public String a;
    public String b;
    public int d_4;

    public a_2(String code, String name, int flag) {
        this.a = code;
        this.b = name;
        this.d_4 = flag;
    }

    /** All countries the picker offers. */
    public static List<a_2> a() {
        return Arrays.asList(
                new a_2("BR", "Brazil", R.drawable.flag_br),
                new a_2("FR", "France", R.drawable.flag_fr),
                new a_2("DE", "Germany", R.drawable.flag_de),
                new a_2("IN", "India", R.drawable.flag_in),
                new a_2("GB", "United Kingdom", R.drawable.flag_gb),
                new a_2("US", "United States", R.drawable.flag_us));
    }
}
