// Stand-in for the country picker library's dialog (not served): a list of countries; a pick goes to its listener.
package countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class CountryPicker extends DialogFragment {
    public CountryPickerListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = Country.getAllCountries();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).name;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("dialogTitle"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelectCountry(countries.get(which));
                        }
                    }
                })
                .create();
    }
}
