// Stand-in for the country picker library's listener (not served): told the picked country.
package countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(Country country);
}
