// Stand-in for the country picker library's listener (not served): told the picked country.
package d.k.a;

public interface d_2 {
    void a(a_2 country);
}
