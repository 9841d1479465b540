/*
 * Lets the user pick a country from a list read from an XML resource, either to return it to a
 * registration screen or to save it to the profile. onCreate builds the presenter and adapter
 * first, which also fills the shared static countries list, and only then runs init, whose
 * starting-text lookup and filter copy read that list. Typing in the search box filters names by
 * prefix in onTextChanged, and afterTextChanged then sets the save button from that result. A tap
 * on a row either returns the name and code at once in registration mode, or fills the input and
 * records it as the current country. Saving goes through showSaveSuccess, which hands the matching
 * code to the presenter, and updateAccountInfo returns the name to the caller.
 */
package com.mm.android.ralbera.me.myprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.myprofile.adapter.CountryAdapter;
import com.mm.android.ralbera.me.myprofile.presenter.CountryPresenter;
import com.mm.android.ralbera.me.myprofile.contract.MyProfileView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.widget.ClearEditText;
import app.ui.inject.BindView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能描述: 国家选择列表界面
 */
@Route(path = "/app/activity/ModifyCountryActivity")
public class ModifyCountryActivity extends BaseFragmentActivity implements MyProfileView, TextWatcher {
    @BindView(R.id.me_myprofile_country_title)
    private CommonTitle titleBar;
    @BindView(R.id.country_input)
    private ClearEditText countryInput;
    @BindView(R.id.country_search_cancel)
    private TextView cancelSearchButton;
    @BindView(R.id.country_list)
    private ListView countryList;
    @BindView(R.id.no_country_text)
    private TextView noCountryText;
    @BindView(R.id.country_clear_drawable)
    private ImageView clearButton;
    @BindView(R.id.me_country_search_layout)
    private LinearLayout searchLayout;

    private InputMethodManager inputMethodManager;

    private CountryPresenter presenter;

    private CountryAdapter countryAdapter;

    /**
     * Code found for the shown name by showSaveSuccess and handed out by getUserName; it is null
     * when that lookup found no match or none has run yet.
     */
    private String selectedCountryCode;

    private ProgressDialog progressDialog;
    
    /**
     * Rows whose name starts with the typed text, rebuilt on every text change; in search mode the
     * list rows, and so the tapped positions, index this list and not countries.
     */
    private List<Map<String, String>> filteredCountries;
    /**
     * True only while the input holds focus; only the focus listener changes it.
     */
    private boolean isSearching = false;

    /**
     * Read from the IS_USER_REGISTER extra; when true the title bar is hidden and a tapped row is
     * returned to the caller instead of being put into the input.
     */
    private boolean isRegistering = false;
    private boolean countryChanged = false;
    /**
     * Index in countries of the last row picked during a search, used to scroll the full list; -1
     * means none, and it is reset whenever typed text has a match.
     */
    private int selectedIndex = -1;
    /**
     * Name from the COUNTRYNAME extra; the adapter and the first scroll use it, and viewFinish
     * compares it with currentCountry to decide whether to ask before leaving.
     */
    private String initialCountry;

    public String currentCountry;
    /**
     * Static, so every instance shares it; loadCountries replaces it on each creation, and it is
     * null until that first runs.
     */
    private static List<Map<String, String>> countries;

    /**
     * Must run after initPresenterAndAdapter, because initCountry and the copy below read
     * countries. The text watcher is attached only after initCountry sets the starting text, so
     * that text neither filters the list nor changes the save button.
     */
    private void init() {
        initCountry();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        filteredCountries = new ArrayList<Map<String, String>>();
        filteredCountries.addAll(countries);
        // Non-focusable so the input takes no focus and opens no keyboard until showLogoutConfirm
        // makes it focusable.
        countryInput.setFocusable(false);
        setupListeners();
        countryInput.addTextChangedListener(this);
        if(isRegistering){
        	titleBar.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        countryList.setFocusable(true);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int position, long l) {
            	
            	String countryName = "";
            	// In search mode the tapped position indexes filteredCountries, so the name is
            	// mapped back to its index in countries by a case-insensitive match; the loop does
            	// not stop early, so the last match wins. For example, if the filter shows one row
            	// whose name sits at index 5 of countries, position 0 becomes 5. With empty text
            	// the adapter shows the full list, so the position is used as it is.
            	if(isSearching && countryInput.getText().toString().length() != 0){
            	
            		countryName = (String) filteredCountries.get(position).get("name");
            		for(int i =0; i < countries.size(); i ++){
            			if(countries.get(i).get("name").equalsIgnoreCase(countryName)){
            				selectedIndex = i;
            				position = i;
            			}
            		}
            		
            	}else{
            		countryName = (String) countries.get(position).get("name");
            	}
            	countryInput.setHint("" + countryName);
            	countryChanged = true;
            	// In registration mode the name and the code from its value entry go back under
            	// ACCOUNT_COUNTRY and ACCOUNT_COUNTRY_CODE, and the screen closes without saving.
            	if(isRegistering){
            		countryAdapter.setSelection(position, countryChanged, "");
                	String countryCode =  (String) countries.get(position).get("value");
					Intent intent = new Intent();
					intent.putExtra("ACCOUNT_COUNTRY", countryName);
					intent.putExtra("ACCOUNT_COUNTRY_CODE", countryCode);
					setResult(RESULT_OK,intent);
					finish();
                }else{
                	countryAdapter.setSelection(position, countryChanged, countryName);
                	countryInput.setFocusable(false);       				
                	// Setting the text runs onTextChanged and afterTextChanged, which refresh the
                	// list and the save button; the chosen name then becomes currentCountry.
                	countryInput.setText(countryName);
                	clearButton.setVisibility(View.GONE);
                	
                	inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0); 
                	setCurrentCountry(countryInput.getText().toString());
                } 	 
            }
        });
        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus starts a search and clears the text; the empty-text callbacks that
                // follow end with afterTextChanged showing the full list with save disabled.
                // Losing focus leaves search mode and hides both buttons.
                if (hasFocus) {
                    isSearching = true;
                    cancelSearchButton.setVisibility(View.VISIBLE);
                    countryInput.setText("");
                } else {
                    isSearching = false;
                    cancelSearchButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }
                countryInput.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            }
        });
        countryList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    	inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
                    }
                    // Returning false leaves the list's own scrolling in place; a drag only closes
                    // the keyboard.
                    return false;
                }
        });
    }

    /**
     * Case-insensitive lookup of a code by name; null when nothing matches, which showSaveSuccess
     * treats as nothing to save.
     */
    private String findCodeByName(String countryName) {
        for (Map<String, String> country : countries) {
            if (countryName.toLowerCase().equals(country.get("name").toLowerCase())) {
                return country.get("value");
            }
        }
        return null;
    }

    /**
     * Walks the countries XML: each item element gives a name from its name attribute and a code
     * from its text. nextText leaves the parser on the item's end tag, so the following next moves
     * past it. A parse or read error is logged and the rows read so far are kept.
     */
    private List<Map<String, String>> loadCountries() {
        countries = new ArrayList<Map<String, String>>();
        XmlResourceParser xmlParser = getResources().getXml(R.xml.countries);
        if (xmlParser != null) {
            try {
                while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlResourceParser.START_TAG && xmlParser.getName().equals("item")) {
                        Map<String, String> country = new HashMap<>();
                        country.put("name", xmlParser.getAttributeValue(null, "name"));
                        country.put("value",xmlParser.nextText());
                        countries.add(country);
                    }
                    xmlParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return countries;
    }

    /**
     * Exact, case-sensitive match; returns 0 when nothing matches or the name is null, so the
     * first scroll falls back to the top.
     */
    private int indexOfCountry(String countryName) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).get("name").equals(countryName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The countryName extra picks the starting text. An empty string means no country is known:
     * the device locale gives a code, replaced by the SIM country in upper case when the SIM
     * reports one, and that code is matched against each value entry. A null extra falls back to
     * initialCountry, and any other value is shown as given; every path ends with the shown text
     * as currentCountry.
     */
    private void initCountry() {
    	String country = getIntent().getStringExtra("countryName");
        if ("".equals(country)) {
            String countryCode = Locale.getDefault().getCountry();                
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm != null && !TextUtils.isEmpty(tm.getSimCountryIso())) {
                countryCode = tm.getSimCountryIso().toUpperCase();
            }          
            boolean found = false;
            for (int i = 0; i < countries.size(); i++) {
                    if (countryCode.equals(countries.get(i).get("value"))) {
                        country =  (String) countries.get(i).get("name");
                        found = true;
                        break;
                    }
            }
            // Leave the input unchanged when no country matches the code
            if (!found) {
                setCurrentCountry(countryInput.getText().toString());
                return;
            }
            countryInput.setText(country);
        }else if(country == null){
        	countryInput.setText(initialCountry);
        }else{
            countryInput.setText(country);
        }
        setCurrentCountry(countryInput.getText().toString());
    }

	/**
	 * Runs before init; loadCountries here fills the static list the rest of the screen reads.
	 * Title, save, input, cancel and clear clicks all go to the presenter.
	 */
	private void initPresenterAndAdapter() {
    	presenter = new CountryPresenter(this,this);
    	progressDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
    	progressDialog.setCanceledOnTouchOutside(false);
		countryInput.setFocusable(false);
		titleBar.setRightIcon(R.string.common_save);
		countryAdapter = new CountryAdapter(this,loadCountries(),initialCountry);
		countryList.setAdapter(countryAdapter);
		titleBar.setOnTitleClickListener(presenter);
		titleBar.setRightListener(presenter);
		countryInput.setOnClickListener(presenter);
		cancelSearchButton.setOnClickListener(presenter);
		clearButton.setOnClickListener(presenter);
		final int selection = indexOfCountry(initialCountry)	;
		// The scroll to the initial country's row is posted to run later on the UI thread, not
		// straight after setAdapter.
		countryList.postDelayed(new Runnable() {
			public void run() {
				countryList.setSelectionFromTop(selection, 0);
			}
		}, 1);
	}

    /**
     * Does nothing when the shown text matches no row; otherwise the presenter is asked to update
     * the country with the found code.
     */
    @Override
    public void showSaveSuccess() {
    	selectedCountryCode = findCodeByName(countryInput.getText().toString());
        if (selectedCountryCode == null) {
            return;
        }
        presenter.updateCountry(selectedCountryCode);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void refreshUserInfo() {
      // Registration mode clears the input; otherwise the input goes back to currentCountry.
      // Either way save is re-enabled and the keyboard is closed.
      if(isRegistering){
    	countryInput.setText("");
    	countryInput.setFocusable(false);
    	cancelSearchButton.setVisibility(View.GONE);
      }else{
    	countryInput.setFocusable(false);
  		countryInput.setText(getCurrentCountry());
    	clearButton.setVisibility(View.GONE);
      }
	  titleBar.setRightEnable(true);
  	  inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);   	
    }

    @Override
    public void showResult(int resId, int type) {
            showToast(resId, type);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after onTextChanged, so filteredCountries is already rebuilt. Empty text restores
        // the full list and disables save; text that no name starts with also disables save; any
        // match enables it and clears selectedIndex.
        if (editable.length() == 0) {
            countryAdapter.setData(countries);
            titleBar.setRightEnable(false);
        } else {
            if (filteredCountries.isEmpty() && editable.toString().length() > 0) {
            	titleBar.setRightEnable(false);
            } else {
            	titleBar.setRightEnable(true);
            	selectedIndex = -1;
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
    }

    @Override
    public void showLogoutConfirm() {
        // Focusing the input fires the focus listener and so enters search mode; the keyboard is
        // then forced open.
        countryInput.setFocusable(true);
        countryInput.setFocusableInTouchMode(true);
        countryInput.requestFocus();   
        inputMethodManager.showSoftInput(countryInput,
                InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideProgress() {
        if(null != progressDialog && progressDialog.isShowing()){
            progressDialog.dismiss();
        }    	
    }

    public String getCurrentCountry() {
        return currentCountry;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before setup because initPresenterAndAdapter and init both use
        // initialCountry or isRegistering.
        this.setContentView(R.layout.me_myprofile_country_list);
        super.onCreate(savedInstanceState);
        isRegistering = getIntent().getBooleanExtra("IS_USER_REGISTER", false);
        initialCountry = getIntent().getStringExtra("COUNTRYNAME");
        initPresenterAndAdapter();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
		inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
            int before, int count) {
        // Outside registration mode, empty text leaves the filter empty. In registration mode
        // empty text matches every name, so the filter holds all rows except those whose value is
        // title in any case. Non-empty text keeps rows whose name starts with it, ignoring case,
        // and shows the clear button; typing ca, for example, keeps every name beginning with Ca.
        clearButton.setVisibility(View.GONE);
        if (isRegistering || !TextUtils.isEmpty(charSequence.toString())) {
            if (!TextUtils.isEmpty(charSequence.toString())) {
                clearButton.setVisibility(View.VISIBLE);
            }
            filteredCountries.clear();
        	for (Map<String, String> country : countries) {
                 if (country.get("name").toLowerCase()
                        .startsWith(charSequence.toString().toLowerCase()) && !"title".equals(country.get("value").toLowerCase())) {                
                    filteredCountries.add(country);
                 }
             }
            
        } else {
            filteredCountries.clear();
        }
        // Non-empty text with no match swaps the list for the no-country message.
        if (filteredCountries.isEmpty() && (filteredCountries.isEmpty() && charSequence.toString().length() > 0)) {
           noCountryText.setVisibility(View.VISIBLE);
           countryList.setVisibility(View.GONE);
        } else {
           noCountryText.setVisibility(View.GONE);
           countryList.setVisibility(View.VISIBLE);
        }
        
        // Search mode shows the filtered rows; otherwise the full list is shown and scrolled to
        // selectedIndex.
        if(isSearching){
        	countryAdapter.setData(filteredCountries);
        }else{
        	countryAdapter.setData(countries);
        	countryList.setSelection(selectedIndex);
        }
    }

    @Override
    public void updateAccountInfo() {
    	// Returns the shown text under countryName, the key MyProfileActivity reads for request
    	// 152, and closes.
    	Intent intent = new Intent();
    	intent.putExtra("countryName", countryInput.getText().toString());
		setResult(RESULT_OK,intent);	
    	finish();
    }

    @Override
    public String getUserName() {
        return selectedCountryCode;
    }

    @Override
    public void showProgress() {
        // Shows the dialog only if it is not already showing; its content view is set after show,
        // and the loading animation is then started on it.
        if(null != progressDialog && !progressDialog.isShowing()){
        	progressDialog.show();
        	progressDialog.setContentView(R.layout.user_module_common_progressdialog_layout);
        	LoadingAnimatorFactory.startAnimation(progressDialog);
        }
    }

    @Override
    public void showToastInfo(int resId) {
        showToastRes(resId);
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

	@Override
	public void viewFinish() {
		// Closes at once when currentCountry still equals initialCountry, two nulls counting as
		// equal; otherwise it asks first, and only the confirm button closes the screen.
		if(TextUtils.equals(initialCountry, getCurrentCountry())){
			finish();
		}else{
		    new LCAlertDialog.Builder(this)
		    .setTitle(getResources().getString(R.string.common_msg_title_back_click_confirm_hint))
		    .setLeftButton(R.string.common_button_cancel, null)
		    .setRightButton(R.string.common_button_confirm,
		        new LCAlertDialog.ButtonClickListener() {

		            @Override
		            public void onButtonClick(LCAlertDialog dialog,
		                    int buttonType,
		                    boolean checkboxSelected) {
		                countryChanged = false;
		                finish();
		            }
		        }).
		        build().show(getSupportFragmentManager(),"");
		}
	}

	@Override
	public void onAccountChanged() {
    	// Clearing the text runs the text callbacks, which restore the full list and disable save.
    	countryInput.setText("");
	}
}
