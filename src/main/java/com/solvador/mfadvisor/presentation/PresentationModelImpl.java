/*
 * Supplies the presentation screen's data. The fund name and the fund's investment limits are
 * looked up on AsyncTask background threads and handed to the presenter on the main thread. The
 * type list and the two type labels come straight from resources. The presenter is reached only
 * through the weak reference set by setPresenter, and each result is dropped if the presenter is
 * gone by the time it arrives.
 */
package com.solvador.mfadvisor.presentation;

import android.content.Context;
import android.os.AsyncTask;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.base.WeakRefPresenter;
import com.solvador.mfadvisor.dao.MutualFundMinInvestment;
import com.solvador.mfadvisor.dao.PlanRepository;

public class PresentationModelImpl extends WeakRefPresenter<PresentationContract.PresentationPresenter,PlanDatabaseHelper>implements PresentationContract.PresentationModel {
    private Context appContext;

    public PresentationModelImpl(Context context, PlanDatabaseHelper helper){
        super(helper);
        appContext = context;
    }

    @Override
    public void loadFundName(final int fundId) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return queryName(params);
            }

            @Override
            protected void onPostExecute(String s) {
                deliverName(s);
            }

            protected String queryName(Void... params) {
                PlanDatabaseHelper helper = PresentationModelImpl.this.getData();
                // Reads the helper through the weak data reference passed to the constructor.
                return PlanRepository.queryPlanName(helper.getReadableDatabase(), fundId);
            }

            protected void deliverName(String name) {
                // Runs on the main thread; if the presenter has been collected since the request,
                // the name is simply not delivered.
                if (PresentationModelImpl.this.getPresenter() != null) {
                    PresentationModelImpl.this.getPresenter().onFundNameLoaded(name);
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this lookup run alongside the fund info lookup instead of
        // queuing behind it on AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public String[] getInvestmentTypes() {
        String[] types = appContext.getResources().getStringArray(R.array.spinner_presentation_investment_type);
        return types;
    }

    @Override
    public void fetchFundInfo(final int fundId, final String investmentType, final String amount, final boolean submitted) {
        new AsyncTask<Void, Void, MutualFundMinInvestment>() {
            @Override
            protected MutualFundMinInvestment doInBackground(Void... params) {
                return queryFundInfo(params);
            }

            @Override
            protected void onPostExecute(MutualFundMinInvestment fundInfo) {
                deliverFundInfo(fundInfo);
            }

            protected MutualFundMinInvestment queryFundInfo(Void... params) {
                // Goes through appContext rather than the weakly held helper.
                return MutualFundMinInvestment.findByFundId(appContext, fundId);
            }

            protected void deliverFundInfo(MutualFundMinInvestment fundInfo) {
                if (PresentationModelImpl.this.getPresenter() != null) {
                    // The request arguments are captured as finals and returned unchanged, so the
                    // presenter knows what the lookup was for.
                    PresentationModelImpl.this.getPresenter().onFundInfoLoaded(fundInfo, investmentType, amount, submitted);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public String getSipLabel() {
        // Must match the strings the fragment's getSelectedInvestmentType sends, since the
        // presenter compares the two with equals.
        return appContext.getString(R.string.investment_type_sip);
    }

    @Override
    public String getLumpsumLabel() {
        return appContext.getString(R.string.investment_type_lumpsum);
    }
}
