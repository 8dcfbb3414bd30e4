/*
 * Collects the traveller's personal, contact and nominee details on one step of the quotation flow
 * and turns them, together with the plan and trip data already held in quotationData, into a
 * ProposalDetails object. Each text field is checked when it loses focus, and the result is kept
 * in a boolean flag; isFormValid combines the flags with the disclaimer checkbox to decide whether
 * the two navigation buttons are enabled. The secondary button opens QuotationOutputActivity with
 * the proposal as a quotation preview. The primary button loads credentials, serializes the
 * proposal to XML, encrypts it with AES/CBC, Base64-encodes it and posts it through Retrofit. The
 * XML reply is then parsed into an IssuanceResponse, which either opens the output activity or
 * shows the error.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.api.ApiClient;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.api2.ApiService;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.adapter.ObjectSpinnerAdapter;
import com.solvador.mfadvisor.model.Rider;
import com.solvador.mfadvisor.quotation_and_issuance.model.ContactDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.IdentityDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.IssuanceResponse;
import com.solvador.mfadvisor.quotation_and_issuance.model.PassengerDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.PremiumDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.ProposalDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.TravelDetails;
import com.solvador.mfadvisor.quotation_and_issuance.model.UniversityDetails;
import com.solvador.mfadvisor.view.CustomCheckBox;
import com.solvador.mfadvisor.view.CustomEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Registers itself as the focus listener for every input field, so the onFocusChange method below
 * is the only place the validity flags change.
 */
public class QuotationScreen4Fragment extends QuotationStepFragment implements View.OnFocusChangeListener {

    private CustomEditText firstNameEditText;
    private CustomEditText lastNameEditText;
    private CustomEditText emailEditText;
    private CustomEditText mobileEditText;
    private CustomEditText passportNumberEditText;
    private CustomEditText nomineeNameEditText;
    private CustomEditText pincodeEditText;
    private CustomEditText cityEditText;
    private CustomEditText districtEditText;
    private CustomEditText stateEditText;
    private CustomEditText countryEditText;
    private CustomEditText addressLine2EditText;
    private CustomEditText addressLine1EditText;
    /**
     * The disclaimer checkbox gates both navigation buttons together with isFormValid;
     * disclaimerContainer and disclaimerTextView are bound here but not otherwise used.
     */
    private LinearLayout disclaimerContainer;
    private CustomCheckBox disclaimerCheckBox;
    private TextView disclaimerTextView;
    private Spinner titleSpinner;
    private Spinner nomineeRelationSpinner;

    /**
     * Validity flags for the personal fields. They start false and are set only in onFocusChange
     * when a field loses focus, so a field the user never leaves stays invalid even if it holds
     * good text.
     */
    boolean firstNameValid = false;
    boolean lastNameValid = false;
    boolean emailValid = false;
    boolean mobileValid = false;
    boolean passportValid = false;

    /**
     * Address flags, each set on focus loss: address lines, city, district, state and country need
     * at least 3 characters, and the pincode needs exactly 6.
     */
    boolean addressLine1Valid = false;
    boolean addressLine2Valid = false;
    boolean cityValid = false;
    boolean districtValid = false;
    boolean stateValid = false;
    boolean countryValid = false;
    boolean pincodeValid = false;

    /**
     * Nominee name flag, needing at least 3 characters like the other name fields.
     */
    boolean nomineeNameValid = false;

    /**
     * Shown by onClick before an issuance request and dismissed (and nulled) only when
     * setNavigationEnabled(true) runs.
     */
    ProgressDialog progressDialog;
    /**
     * Credential values filled by loadCredentials just before each submission and read again by
     * encryptPayload and the Retrofit call, so loadCredentials must run first.
     */
    private String userId;
    private String meid;
    private String aesKey;
    private String reference;
    private String branchSign;
    private String requestId;

    /**
     * Mirrors the last setUserVisibleHint value; onFocusChange ignores focus changes while this is
     * false, so fields on a hidden page never update their flags.
     */
    boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates the step layout and binds every input view to its field. The spinners need their
     * adapters before the first submission, because submitPolicy reads getSelectedItem from both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_quotation_screen_4, container, false);

        passportNumberEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.passport_number_edittext);
        nomineeNameEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.nominee_name_edittext);
        pincodeEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.pincode_edittext);
        cityEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.city_edittext);
        districtEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.district_edittext);
        stateEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.state_edittext);
        countryEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.country_edittext);
        addressLine2EditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.address_line2_edittext);
        addressLine1EditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.address_line1_edittext);
        mobileEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.mobile_edittext);
        emailEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.email_edittext);
        lastNameEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.last_name_edittext);
        firstNameEditText = (CustomEditText) view.findViewById(AppResourceIds.ViewIds.first_name_edittext);
        disclaimerContainer = (LinearLayout) view.findViewById(AppResourceIds.ViewIds.disclaimer_container);
        disclaimerCheckBox = (CustomCheckBox) view.findViewById(AppResourceIds.ViewIds.disclaimer_checkbox);
        disclaimerTextView = (TextView) view.findViewById(AppResourceIds.ViewIds.disclaimer_textview);
        titleSpinner = (Spinner) view.findViewById(AppResourceIds.ViewIds.title_spinner);
        nomineeRelationSpinner = (Spinner) view.findViewById(AppResourceIds.ViewIds.nominee_relation_spinner);

        // Needs titleSpinner and nomineeRelationSpinner already bound above, since the adapters
        // are set on them directly.
        initSpinnerAdapters(getContext());

        // The autofill view is hidden, but its click listener is still attached; if it is ever
        // made visible, a tap fills every field through fillTestData.
        view.findViewById(AppResourceIds.ViewIds.autofill).setVisibility(View.GONE);
        view.findViewById(AppResourceIds.ViewIds.autofill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillTestData();
            }
        });

        return view;
    }

    /**
     * Builds fixed string choices for the title and nominee relation spinners, passing the first
     * entry of each list to the adapter as well. The selected string is later copied verbatim into
     * the passenger name and relation.
     */
    private void initSpinnerAdapters(final Context context) {
        List<String> titleChoices = Arrays.asList("Mr", "Miss", "Mrs", "Ms", "Other", "Prof", "Rev", "Dr");
        ObjectSpinnerAdapter titleSpinnerAdapter = new ObjectSpinnerAdapter(context,
                AppResourceIds.LayoutIds.input_spinner_textview, titleChoices, titleChoices.get(0), true);
        titleSpinner.setAdapter(titleSpinnerAdapter);

        List<String> relationChoices = Arrays.asList("Spouse", "Son", "Daughter", "Mother", "Father", "Uncle", "Aunty", "Grandfather", "Grandmother", "Legal heir");
        ObjectSpinnerAdapter relationSpinnerAdapter = new ObjectSpinnerAdapter(context,
                AppResourceIds.LayoutIds.input_spinner_textview, relationChoices, relationChoices.get(0), true);
        nomineeRelationSpinner.setAdapter(relationSpinnerAdapter);
    }

    /**
     * Writes fixed sample values into every text field. This does not change any validity flag,
     * since flags only move when a field loses focus.
     */
    private void fillTestData() {
        firstNameEditText.setText("FirstName");
        lastNameEditText.setText("LastName");
        emailEditText.setText("test@test.com");
        mobileEditText.setText("1234567890");
        addressLine1EditText.setText("Test");
        addressLine2EditText.setText("Test");
        cityEditText.setText("Bangalore");
        districtEditText.setText("Bangalore");
        stateEditText.setText("Karnataka");
        countryEditText.setText("India");
        pincodeEditText.setText("560102");
        nomineeNameEditText.setText("Test");
        passportNumberEditText.setText("13AISBD1");
    }

    /**
     * Listeners are attached here, after onCreateView has bound every view, so none of the
     * setOnFocusChangeListener calls meets a null field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();
    }

    /**
     * Recomputes both button states each time this page becomes visible. The null check covers
     * calls that arrive before onCreateView has bound the checkbox; in that case the checkbox
     * counts as unchecked, so both buttons are disabled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;

        if(isVisibleToUser) {
            boolean accepted = disclaimerCheckBox != null && disclaimerCheckBox.isChecked();
            setPrimaryEnabled(accepted && isFormValid());
            setSecondaryEnabled(accepted && isFormValid());
        }
    }

    /**
     * Routes focus changes of all thirteen text fields to onFocusChange and recomputes the buttons
     * whenever the disclaimer checkbox toggles.
     */
    private void setupListeners() {
        firstNameEditText.setOnFocusChangeListener(this);
        lastNameEditText.setOnFocusChangeListener(this);
        emailEditText.setOnFocusChangeListener(this);
        mobileEditText.setOnFocusChangeListener(this);
        passportNumberEditText.setOnFocusChangeListener(this);
        addressLine1EditText.setOnFocusChangeListener(this);
        addressLine2EditText.setOnFocusChangeListener(this);
        cityEditText.setOnFocusChangeListener(this);
        districtEditText.setOnFocusChangeListener(this);
        stateEditText.setOnFocusChangeListener(this);
        countryEditText.setOnFocusChangeListener(this);
        pincodeEditText.setOnFocusChangeListener(this);
        nomineeNameEditText.setOnFocusChangeListener(this);
        disclaimerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Clearing focus makes the field being edited lose focus, which fires
                // onFocusChange and updates its flag before the buttons are recomputed.
                clearAllFocus();
                // The button states are computed 100 ms later on the main looper and read
                // buttonView.isChecked() at that moment rather than the isChecked argument, so the
                // final state after quick toggles is the one applied.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPrimaryEnabled(buttonView.isChecked() && isFormValid());
                        setSecondaryEnabled(buttonView.isChecked() && isFormValid());
                    }
                }, 100);
            }
        });
    }

    /**
     * Removes focus from every text field; only the one that actually held focus reports a change,
     * and that runs its validation in onFocusChange.
     */
    private void clearAllFocus() {
        firstNameEditText.clearFocus();
        lastNameEditText.clearFocus();
        emailEditText.clearFocus();
        mobileEditText.clearFocus();
        passportNumberEditText.clearFocus();
        addressLine1EditText.clearFocus();
        addressLine2EditText.clearFocus();
        cityEditText.clearFocus();
        districtEditText.clearFocus();
        stateEditText.clearFocus();
        countryEditText.clearFocus();
        pincodeEditText.clearFocus();
        nomineeNameEditText.clearFocus();
    }

    /**
     * Toggles clickability of the inherited primaryButton and secondaryButton. Passing true also
     * dismisses and drops the progress dialog; passing false leaves any shown dialog in place, so
     * every path that disables navigation must end with a call passing true.
     */
    private void setNavigationEnabled(boolean enable) {
        primaryButton.setClickable(enable);
        secondaryButton.setClickable(enable);

        if (enable && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fills the credential fields and returns true only when all six are non-empty.
     */
    private boolean loadCredentials() {
        // The preference value stored here is later cut to its first 32 characters as the AES key
        // in encryptPayload.
        aesKey = UserPrefs.getPolicySign(getContext());

        // Issuer values attached to the quotation take precedence; stored preferences are used
        // only when no issuer is set.
        if(quotationData.getIssuer() != null) {
            meid = quotationData.getIssuer().getApiReference();
            reference = quotationData.getIssuer().getApiBranchsign();
            branchSign = quotationData.getIssuer().getApiUserName();
        } else {
            meid = UserPrefs.getPolicyReference(getContext());
            reference = UserPrefs.getPolicyBranchSign(getContext());
            branchSign = UserPrefs.getPolicyUserName(getContext());
        }
        // userId feeds both the identity block and the request id below.
        userId = UserPrefs.getUserEmpId(getContext());

        // Unique request id: user id followed by a truncated nano timestamp
        requestId = userId + System.nanoTime();
        // Drops the last three characters of the concatenation. For example, userId "E12" with
        // nanoTime 123456789012 gives "E12123456789012", which becomes "E12123456789".
        requestId = requestId.substring(0, requestId.length() - 3);

        // Any single empty value makes submitPolicy treat the session as unusable.
        return !TextUtils.isEmpty(aesKey) && !TextUtils.isEmpty(reference)
                && !TextUtils.isEmpty(branchSign) && !TextUtils.isEmpty(meid)
                && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(userId);
    }

    /**
     * Assembles the proposal from quotationData and the form. With forQuotation true it only opens
     * the preview screen; otherwise it hands the proposal to requestPolicy for issuance.
     */
    private void submitPolicy(boolean forQuotation) {
        // Blocks further button taps while this submission is in progress; every exit path below
        // re-enables them.
        setNavigationEnabled(false);

        // Missing credentials end the session: navigation is re-enabled, the user is logged out
        // and the hosting activity is finished.
        if(!loadCredentials()) {
            setNavigationEnabled(true);
            Toast.makeText(getContext(), "There was an error fetching your credentials. Please login again to continue using the app.", Toast.LENGTH_SHORT).show();
            AppUtils.logout(getContext());
            getActivity().finish();
            return;
        }

        // The plan, travel and passenger parts are built from quotationData, which earlier steps
        // of the flow must have filled; the form fields then override the passenger name, nominee,
        // passport, relation and contact details.
        ProposalDetails policyQuotation = new ProposalDetails();
        policyQuotation.setIdentity(new IdentityDetails(aesKey, branchSign, reference, requestId, userId));
        policyQuotation.setPlan(new PremiumDetails(quotationData.getSelectedPlan(), quotationData.getItems()));
        policyQuotation.setTravelDetails(new TravelDetails(quotationData));

        PassengerDetails passengerDetails = new PassengerDetails(quotationData);
        // The name joins title, first and last name with single spaces. For example, "Mr",
        // "FirstName" and "LastName" give "Mr FirstName LastName".
        passengerDetails.setName(titleSpinner.getSelectedItem().toString() + " " + firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString());
        passengerDetails.setNominee(nomineeNameEditText.getText().toString());
        passengerDetails.setPassport(passportNumberEditText.getText().toString());
        passengerDetails.setRelation(nomineeRelationSpinner.getSelectedItem().toString());

        ContactDetails contactDetails = new ContactDetails();
        contactDetails.setEmailAddress(emailEditText.getText().toString());
        contactDetails.setMobile(mobileEditText.getText().toString());
        contactDetails.setAddress1(addressLine1EditText.getText().toString());
        contactDetails.setAddress2(addressLine2EditText.getText().toString());
        contactDetails.setCity(cityEditText.getText().toString());
        contactDetails.setDistrict(districtEditText.getText().toString());
        contactDetails.setState(stateEditText.getText().toString());
        contactDetails.setCountry(countryEditText.getText().toString());
        contactDetails.setPincode(pincodeEditText.getText().toString());

        passengerDetails.setContactDetails(contactDetails);
        policyQuotation.setInsured(passengerDetails);
        // A fresh UniversityDetails is attached so that the otherdetails block in buildPolicyXml
        // always has an object to read from.
        policyQuotation.setOtherDetails(new UniversityDetails());

        // The quotation path makes no network call, so navigation is re-enabled before the preview
        // activity starts and the proposal is passed as an Intent extra.
        if (forQuotation) {
            setNavigationEnabled(true);
            startActivity(new Intent(getContext(), QuotationOutputActivity.class)
                    .putExtra("forQuotation", true)
                    .putExtra("policy_quotation", policyQuotation)
            );
        } else {
            // requestPolicy is responsible for re-enabling navigation on every one of its
            // outcomes.
            requestPolicy(policyQuotation);
        }
    }

    /**
     * Sends the encrypted proposal to the issuance endpoint, using meid as the second argument of
     * createPolicy. The Retrofit callbacks run on the main thread, which lets them touch the
     * buttons, show toasts and start activities directly.
     */
    private void requestPolicy(final ProposalDetails proposalDetails) {
        // Offline devices get a toast and re-enabled buttons without any request being built.
        if (ApiSyncHelper.isOnline(getContext())) {
            ApiClient client = new ApiClient(getContext(), ServerSettings.url("http://www.insurer-portal.example/travel/v4/"));

            // A null payload means encryption failed or encryptPayload already logged the user
            // out; either way the request is abandoned here.
            String payload = encryptPayload(proposalDetails);
            if (payload == null) {
                setNavigationEnabled(true);
                Toast.makeText(getContext(), "Failed to generate the policy.", Toast.LENGTH_LONG).show();
                return;
            }
            // enqueue makes the call asynchronous, so the buttons stay disabled and the dialog
            // stays up until one of the two callbacks runs.
            Call<ResponseBody> issuanceBodyCall = client.getRetrofit().create(ApiService.class)
                    .createPolicy(payload, meid);
            issuanceBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Re-enabled first, so every outcome below, including a parse exception,
                    // leaves the screen usable again.
                    setNavigationEnabled(true);

                    try {
                        // Retrofit leaves the body null for non-success HTTP codes, so the toast
                        // reports the status code instead of a server message.
                        if (response.body() == null) {
                            Toast.makeText(getContext(), "Failed to generate the policy. Error: " + response.code() + ".", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The reply is read as a whole string and parsed as an XML DOM document;
                        // IssuanceResponse reads status, error code and message from it.
                        String responseString = response.body().string();
                        DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document document = documentBuilder.parse(new InputSource(new StringReader(responseString)));
                        IssuanceResponse issuanceResponse = new IssuanceResponse(document);

                        // Only a status equal to "ok", in any letter case, counts as issued. The
                        // output activity then receives the parsed response and the plan's product
                        // name.
                        if("ok".equalsIgnoreCase(issuanceResponse.getStatus())) {
                            startActivity(new Intent(getContext(), QuotationOutputActivity.class)
                                    .putExtra("forQuotation", false)
                                    .putExtra("policy_issuance", issuanceResponse)
                                    .putExtra("policy_plan_name", proposalDetails.getPlan().getProductName())
                            );
                        } else {
                            // A non-ok status shows the server's error code and message together
                            // in one long toast.
                            Toast.makeText(getContext(), "Failed to generate the policy. Error: " + issuanceResponse.getErrorCode() + ", " + issuanceResponse.getMessage() + ".", Toast.LENGTH_LONG).show();
                        }

                        Log.d("QuotationScreen4Fragmen", "onResponse: success");
                    } catch (IOException | ParserConfigurationException | SAXException e) {
                        // Read or XML parse errors only print a stack trace; no toast is shown,
                        // but navigation has already been re-enabled above.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport-level failures such as timeouts or no route land here, and their
                    // message is shown to the user.
                    t.printStackTrace();

                    setNavigationEnabled(true);
                    Toast.makeText(getContext(), "Failed to generate the policy. Error: " + t.getMessage() + ".", Toast.LENGTH_LONG).show();
                    Log.d("QuotationScreen4Fragmen", "onResponse: failed to create policy " + t.getMessage());
                }
            });
        } else {
            // Offline branch: buttons are restored so the user can retry once a connection is
            // back.
            setNavigationEnabled(true);
            Toast.makeText(getContext(), AppResourceIds.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the Base64 text of the AES-encrypted policy XML, or null if any step fails. The key
     * is the first 32 characters of aesKey, and the IV is the first 16 characters of the stored
     * policy reference.
     */
    private String encryptPayload(final ProposalDetails policyQuotation) {
        String requestPayload = buildPolicyXml(policyQuotation);
        String requestB64Data = null;
        Log.d("QuotationScreen4Fragmen", "requestPayload length: " + requestPayload.length());

        if (!TextUtils.isEmpty(requestPayload)) {
            // AES Encryption
            try {
                // substring throws if aesKey has fewer than 32 characters; the generic catch below
                // then turns that into a null result. Thirty-two single-byte characters give a
                // 256-bit AES key.
                SecretKeySpec secretKey = new SecretKeySpec(aesKey.substring(0, 32).getBytes("UTF-8"), "AES");
                // NoPadding makes doFinal reject any input whose length is not a multiple of 16
                // bytes, so the manual padding below is required.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

                // An empty stored policy reference logs the user out and finishes the activity
                // before encryption; the caller then sees null.
                String pref = UserPrefs.getPolicyReference(getContext());
                if (TextUtils.isEmpty(pref)) {
                    AppUtils.logout(getContext());
                    getActivity().finish();
                    return null;
                }

                // The IV must be exactly 16 bytes, so the reference must start with 16 single-byte
                // characters; a shorter one makes substring throw into the catch.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey,
                        new IvParameterSpec(pref.substring(0, 16).getBytes("utf-8")));

                // Pad with spaces to a multiple of the AES block size
                int length = requestPayload.getBytes("utf-8").length % 16;
                // Spaces are one byte each in UTF-8, so appending 16 - length of them reaches the
                // next block boundary. For example, a 50-byte payload leaves 50 % 16 = 2, so 14
                // spaces are added to reach 64 bytes.
                if (length != 0) {
                    for (int i = 0; i < 16 - length; i++) {
                        requestPayload = requestPayload + " ";
                    }
                }

                // The bytes are taken again after padding, so the encrypted length is a multiple
                // of 16.
                byte[] requestData = cipher.doFinal(requestPayload.getBytes("utf-8"));
                Log.d("QuotationScreen4Fragmen", "AES encoded: " + (new String(requestData)));

                // Convert AES to Base64
                requestB64Data = Base64.encodeToString(requestData, Base64.DEFAULT);
                Log.d("QuotationScreen4Fragmen", "Base64 encoded: " + (new String(requestB64Data)));
            } catch(Exception e) {
                // Any failure, including short key or IV strings, leaves requestB64Data null and
                // logs only a fixed message.
                Log.e("QuotationScreen4Fragmen", "AES encryption error");
            }
        } else {
            Log.d("QuotationScreen4Fragmen", "getEncodedData: empty policy");
        }

        // Base64.DEFAULT inserts line breaks into long output, and the string is returned with
        // them.
        return requestB64Data;
    }

    /**
     * Writes the proposal as an indented UTF-8 XML document with a root policy element. Its
     * children appear in a fixed order: identity, plan, traveldetails, insured and otherdetails.
     * If an IOException occurs, the partial text written so far is still returned.
     */
    private String buildPolicyXml(final ProposalDetails policyQuotation) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            // Indentation is requested as an XmlPull feature after startDocument, so the
            // formatting is applied to the elements that follow.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // All tags use an empty namespace, so the elements are written without prefixes.
            serializer.startTag("", "policy");

            // Identity
            serializer.startTag("", "identity");
            serializer.startTag("", "sign");
            serializer.text(policyQuotation.getIdentity().getSign());
            serializer.endTag("", "sign");

            serializer.startTag("", "branchsign");
            serializer.text(policyQuotation.getIdentity().getBranchSign());
            serializer.endTag("", "branchsign");

            serializer.startTag("", "username");
            serializer.text(policyQuotation.getIdentity().getUserName());
            serializer.endTag("", "username");

            serializer.startTag("", "reference");
            serializer.text(policyQuotation.getIdentity().getReference());
            serializer.endTag("", "reference");

            serializer.startTag("", "meid");
            serializer.text(policyQuotation.getIdentity().getMeid());
            serializer.endTag("", "meid");

            serializer.endTag("", "identity");

            // Plan
            serializer.startTag("", "plan");

            serializer.startTag("", "categorycode");
            serializer.text(policyQuotation.getPlan().getCategoryCode());
            serializer.endTag("", "categorycode");

            serializer.startTag("", "plancode");
            serializer.text(policyQuotation.getPlan().getPlanCode());
            serializer.endTag("", "plancode");

            serializer.startTag("", "basecharges");
            serializer.text(policyQuotation.getPlan().getBaseCharges());
            serializer.endTag("", "basecharges");

            serializer.startTag("", "riders");
            // Each rider becomes one ridercode element with its code as text and its percentage as
            // a percent attribute. An empty rider list still writes an empty riders element.
            for (Rider rider : policyQuotation.getPlan().getRiders()) {
                serializer.startTag("", "ridercode");
                // Concatenating with "" turns any percent type into its string form for the
                // attribute.
                serializer.attribute("", "percent", "" + rider.getPercent());
                serializer.text(rider.getRiderCode());
                serializer.endTag("", "ridercode");
            }
            serializer.endTag("", "riders");

            serializer.startTag("", "totalbasecharges");
            serializer.text(policyQuotation.getPlan().getTotalBaseCharges());
            serializer.endTag("", "totalbasecharges");

            serializer.startTag("", "servicetax");
            serializer.text(policyQuotation.getPlan().getServiceTax());
            serializer.endTag("", "servicetax");

            serializer.startTag("", "totalcharges");
            serializer.text(policyQuotation.getPlan().getTotalCharges());
            serializer.endTag("", "totalcharges");

            serializer.endTag("", "plan");

            // Travel Details
            serializer.startTag("", "traveldetails");

            serializer.startTag("", "departuredate");
            serializer.text(policyQuotation.getTravelDetails().getDepartureDate());
            serializer.endTag("", "departuredate");

            serializer.startTag("", "days");
            serializer.text(policyQuotation.getTravelDetails().getDays());
            serializer.endTag("", "days");

            serializer.startTag("", "arrivaldate");
            serializer.text(policyQuotation.getTravelDetails().getArrivalDate());
            serializer.endTag("", "arrivaldate");

            serializer.endTag("", "traveldetails");

            // Insured
            serializer.startTag("", "insured");

            serializer.startTag("", "passport");
            serializer.text(policyQuotation.getInsured().getPassport());
            serializer.endTag("", "passport");

            serializer.startTag("", "contactdetails");

            serializer.startTag("", "address1");
            serializer.text(policyQuotation.getInsured().getContactDetails().getAddress1());
            serializer.endTag("", "address1");

            serializer.startTag("", "address2");
            serializer.text(policyQuotation.getInsured().getContactDetails().getAddress2());
            serializer.endTag("", "address2");

            serializer.startTag("", "city");
            serializer.text(policyQuotation.getInsured().getContactDetails().getCity());
            serializer.endTag("", "city");

            serializer.startTag("", "district");
            serializer.text(policyQuotation.getInsured().getContactDetails().getDistrict());
            serializer.endTag("", "district");

            serializer.startTag("", "state");
            serializer.text(policyQuotation.getInsured().getContactDetails().getState());
            serializer.endTag("", "state");

            serializer.startTag("", "country");
            serializer.text(policyQuotation.getInsured().getContactDetails().getCountry());
            serializer.endTag("", "country");

            serializer.startTag("", "pincode");
            serializer.text(policyQuotation.getInsured().getContactDetails().getPincode());
            serializer.endTag("", "pincode");

            serializer.startTag("", "phoneno");
            serializer.text(policyQuotation.getInsured().getContactDetails().getPhoneNo());
            serializer.endTag("", "phoneno");

            serializer.startTag("", "mobile");
            serializer.text(policyQuotation.getInsured().getContactDetails().getMobile());
            serializer.endTag("", "mobile");

            serializer.startTag("", "emailaddress");
            serializer.text(policyQuotation.getInsured().getContactDetails().getEmailAddress());
            serializer.endTag("", "emailaddress");

            serializer.endTag("", "contactdetails");


            serializer.startTag("", "name");
            serializer.text(policyQuotation.getInsured().getName());
            serializer.endTag("", "name");

            serializer.startTag("", "dateofbirth");
            serializer.text(policyQuotation.getInsured().getDateOfBirth());
            serializer.endTag("", "dateofbirth");

            serializer.startTag("", "age");
            serializer.text(policyQuotation.getInsured().getAge());
            serializer.endTag("", "age");

            serializer.startTag("", "trawelltagnumber");
            serializer.text(policyQuotation.getInsured().getTravellerTagNumber());
            serializer.endTag("", "trawelltagnumber");

            serializer.startTag("", "nominee");
            serializer.text(policyQuotation.getInsured().getNominee());
            serializer.endTag("", "nominee");

            serializer.startTag("", "relation");
            serializer.text(policyQuotation.getInsured().getRelation());
            serializer.endTag("", "relation");

            serializer.startTag("", "pastillness");
            serializer.text(policyQuotation.getInsured().getPastIllness());
            serializer.endTag("", "pastillness");

            serializer.startTag("", "passengerreference");
            serializer.text(policyQuotation.getInsured().getPassengerReference());
            serializer.endTag("", "passengerreference");

            serializer.endTag("", "insured");

            // Other details
            serializer.startTag("", "otherdetails");

            serializer.startTag("", "policycomment");
            serializer.text(policyQuotation.getOtherDetails().getPolicyComment());
            serializer.endTag("", "policycomment");

            serializer.startTag("", "universityname");
            serializer.text(policyQuotation.getOtherDetails().getUniversityName());
            serializer.endTag("", "universityname");

            serializer.startTag("", "universityaddress");
            serializer.text(policyQuotation.getOtherDetails().getUniversityAddress());
            serializer.endTag("", "universityaddress");

            serializer.endTag("", "otherdetails");

            serializer.endTag("", "policy");

            serializer.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns whatever the writer holds, which is the full document on success.
        return  stringWriter.toString();
    }

    /**
     * True only when every field flag is set. The passport flag is skipped when the selected
     * plan's category code is "5". The disclaimer checkbox is not part of this check; the callers
     * combine it separately.
     */
    private boolean isFormValid() {
        return firstNameValid &&
                lastNameValid &&
                emailValid &&
                mobileValid &&
                ("5".equals(quotationData.getSelectedPlan().getCategoryCode()) || passportValid) &&
                addressLine1Valid &&
                addressLine2Valid &&
                cityValid &&
                districtValid &&
                stateValid &&
                countryValid &&
                pincodeValid &&
                nomineeNameValid;
    }

    /**
     * Handles both navigation buttons. Focus is cleared first, so the field still being edited is
     * validated, and nothing is sent while any flag is false.
     */
    @Override
    public void onClick(View v) {
        clearAllFocus();

        if (!isFormValid()) {
            return;
        }

        // The primary button issues the policy, so the dialog is shown before the network work
        // begins. An existing dialog kept from an earlier attempt is reused and shown again only
        // if it is hidden.
        if (v == primaryButton) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            progressDialog.setMessage("Please wait, connecting to the server...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // false selects the issuance path that calls the server.
            submitPolicy(false);
        } else {
            // Any other view routed here, in practice the secondary button, opens the quotation
            // preview without a network call.
            submitPolicy(true);
        }
    }

    /**
     * Nothing happens on entering or leaving this step; button state is refreshed from
     * setUserVisibleHint instead.
     */
    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    /**
     * Dismisses the dialog when the fragment stops but keeps the reference, so onClick can show it
     * again later.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Also dismisses on start, so a dialog left from before the fragment stopped is not shown
     * again when it returns.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Validates a field each time it loses focus and sets or clears its inline error. Focus gains,
     * non-TextView views and changes while the page is hidden are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView textView = null;

        if (v instanceof TextView) {
            textView = (TextView) v;
        }

        // Returning on hasFocus means a field is checked only when the user leaves it, never while
        // typing in it.
        if (textView == null || hasFocus || !userVisible) {
            return;
        }

        // Name fields count characters without trimming, so three spaces pass the minimum of 3.
        if (textView == firstNameEditText) {
            firstNameValid = textView.getText().length() >= 3;
            if (!firstNameValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == lastNameEditText) {
            lastNameValid = textView.getText().length() >= 3;
            if (!lastNameValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == emailEditText) {
            // Email validity uses the platform's EMAIL_ADDRESS pattern against the whole text.
            emailValid = Patterns.EMAIL_ADDRESS
                    .matcher(textView.getText().toString())
                    .matches();
            if (!emailValid) {
                textView.setError("Please enter a valid email.");
            } else {
                textView.setError(null);
            }
        } else if (textView == mobileEditText) {
            // The mobile number must be exactly 10 characters; its content is not checked, so any
            // 10 characters pass.
            mobileValid = textView.getText().length() == 10;
            if (!mobileValid) {
                textView.setError("Please enter a valid number");
            } else {
                textView.setError(null);
            }
        } else if (textView == passportNumberEditText) {
            // Plans with category code "5" accept any passport text, including an empty one;
            // otherwise exactly 8 characters are needed. This mirrors the exemption in
            // isFormValid.
            passportValid = "5".equals(quotationData.getSelectedPlan().getCategoryCode()) || textView.getText().length() == 8;
            if (!passportValid) {
                textView.setError("The field should have be of 8 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == addressLine1EditText) {
            addressLine1Valid = textView.getText().length() >= 3;
            if (!addressLine1Valid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == addressLine2EditText) {
            addressLine2Valid = textView.getText().length() >= 3;
            if (!addressLine2Valid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == cityEditText) {
            cityValid = textView.getText().length() >= 3;
            if (!cityValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == districtEditText) {
            districtValid = textView.getText().length() >= 3;
            if (!districtValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == stateEditText) {
            stateValid = textView.getText().length() >= 3;
            if (!stateValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == countryEditText) {
            countryValid = textView.getText().length() >= 3;
            if (!countryValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == pincodeEditText) {
            // The pincode must be exactly 6 characters; for example, "560102" passes, while both
            // five and seven characters fail.
            pincodeValid = textView.getText().length() == 6;
            if (!pincodeValid) {
                textView.setError("The field should be of 6 characters.");
            } else {
                textView.setError(null);
            }
        } else if (textView == nomineeNameEditText) {
            nomineeNameValid = textView.getText().length() >= 3;
            if (!nomineeNameValid) {
                textView.setError("The field should have minimum 3 characters.");
            } else {
                textView.setError(null);
            }
        }
    }
}
