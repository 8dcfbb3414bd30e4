/*
 * Builds the quotation data: the sliders for a destination and trip type and, for each slider, the
 * plans it lists with their premium, benefits and marketing support charge. getQuotationPlans
 * first reads the slider rows and closes that cursor. Then, for each plan id in a slider, it calls
 * buildPlanPremium, getPlanBenefits and getMarketingSupportCharge, so every plan costs three more
 * queries on the same helper.
 */
package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.model.Benefit;
import com.solvador.mfadvisor.model.QuotationPlan;
import com.solvador.mfadvisor.model.SearchCriteria;

import java.util.ArrayList;
import java.util.Arrays;

public class QuotationRepository {

    /** plan with the premium of the first row matching age and trip days */
    private static QuotationPlan buildPlanPremium(PlanDatabaseHelper dbHelper, int planId, int ageNumber, int tripDays) {

        final QuotationPlan fundPlan = new QuotationPlan();
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The join condition sits in the WHERE clause; bands whose max_age and max_days are at
        // least the age and days qualify, and the sort keeps the smallest one, so bands (30,7),
        // (30,15), (60,7) with age 25 and 10 days leave only (30,15), while 5 days picks (30,7).
        final String query = "select t1.plan_id, t1.plan_name, t1.plan_code,t1.category_code,t1.alternate_name, " +
                        "t2.premium from lookup_quotation_plan_master as t1 join lookup_quotation_plan_premium as t2 " +
                        "where t1.plan_id=t2.plan_id and t1.plan_id =? and t2.max_age>=? and t2.max_days>=? " +
                        "order by t2.max_age, t2.max_days ASC limit 1";
        final String[] args = {String.valueOf(planId),String.valueOf(ageNumber),String.valueOf(tripDays)};
        final Cursor cursor = database.rawQuery(query,args);

        // If no band covers the age and days, the plan comes back unfilled rather than null.
        if(cursor != null && cursor.moveToFirst()){
            // LIMIT 1 means this loop body runs at most once.
            do{
                fundPlan.setPlanId(cursor.getInt(0));
                fundPlan.setName(cursor.getString(1));
                // The premium is read by getInt.
                fundPlan.setPlanCode(cursor.getString(2));
                fundPlan.setCategoryCode(cursor.getString(3));
                fundPlan.setAlternateName(cursor.getString(4));
                fundPlan.setPremium(cursor.getInt(5));
            }while(cursor.moveToNext());
        }
        if(cursor != null) cursor.close();

        return fundPlan;

    }

    /** marketing support charge of the last matching row, 0 if none */
    private static double getMarketingSupportCharge(PlanDatabaseHelper dbHelper,int userId,int userTypeId,int planId){

        // Stays 0 when no commission row matches, which makes the plan's marketing support charge
        // 0 as well.
        double marketingSupportCharge = 0;
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        final String query = "select t1.marketing_support_charges from " +
                "lookup_quotation_plan_commission as t1 where t1.agent_employee_id =? and t1.user_type=? and t1.plan_id =?";
        // Agent or employee id, user type and plan id must all match.
        final String[] args = {String.valueOf(userId), String.valueOf(userTypeId), String.valueOf(planId)};
        final Cursor cursor = database.rawQuery(query,args);

        if(cursor != null && cursor.moveToFirst()){
            do{
                marketingSupportCharge = cursor.getDouble(0);
            }while(cursor.moveToNext());
        }
        if(cursor != null) cursor.close();
        return marketingSupportCharge;
    }

    /** benefits mapped to a plan */
    private static ArrayList<Benefit> getPlanBenefits(PlanDatabaseHelper dbHelper,int planId){
        // Empty, not null, when the plan has no mapped benefits.
        ArrayList<Benefit> benefitList = new ArrayList<>();
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        // select * with lookups by name below, so the mapping table must have benefit_id,
        // benefit_name, benefit_value and deductible_value columns; rows come sorted by
        // benefit_id.
        final String query = "select * from " +
                "lookup_quotation_benefit_mapping as t1 where t1.plan_id =? order by t1.benefit_id ASC";
        final String[] args = {String.valueOf(planId)};
        final Cursor cursor  = database.rawQuery(query,args);

        if(cursor != null && cursor.moveToFirst()){
            do{
                final Benefit benefit = new Benefit();
                benefit.setBenefitId(cursor.getInt(cursor.getColumnIndex("benefit_id")));
                benefit.setBenefitName(cursor.getString(cursor.getColumnIndex("benefit_name")));
                benefit.setBenefitValue(cursor.getString(cursor.getColumnIndex("benefit_value")));
                benefit.setDeductibleValue(cursor.getString(cursor.getColumnIndex("deductible_value")));
                benefitList.add(benefit);
            }while(cursor.moveToNext());
        }
        if(cursor != null) cursor.close();
        return benefitList;
    }


    /** sliders for the destination and trip type, each with its plans, premiums and benefits */
    public static ArrayList<SearchCriteria> getQuotationPlans(PlanDatabaseHelper dbHelper, int destinationCategory,
                                                              int isAnnualTrip,int ageNumber,int tripDays,int userId,int userTypeId){
        ArrayList<SearchCriteria> sliders = new ArrayList<>();
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The destination number is joined into the column name, so destinationCategory 2 filters
        // on destination_2, and that column must equal 1; GROUP BY slider_id returns each slider
        // once even when several selection rows point to it.
        final String query = "select t2.* from lookup_quotation_plan_selection as t1 join lookup_quotation_plan_slider as t2 where " +
                "t1.slider_id = t2.slider_id and t1.destination_"+ destinationCategory +"=? " +
                "and t2.is_annual_trip =? group by t2.slider_id";

        // The first argument is the flag value 1 compared with the destination column;
        // isAnnualTrip is bound against is_annual_trip.
        final String[] args = {String.valueOf(1),String.valueOf(isAnnualTrip)};
        final Cursor cursor = database.rawQuery(query,args);

        if(cursor != null && cursor.moveToFirst()){
            do{
                final SearchCriteria premium = new SearchCriteria();
                // t2.* is read by position, so these indices follow the column order of
                // lookup_quotation_plan_slider: 0 to offset, 1 to keyword, 2 to tags, 3 to the
                // plan id list, 4 to exact.
                premium.setOffset(cursor.getInt(0));
                premium.setKeyword(cursor.getString(1));
                // Semicolon-separated text becomes a list, so "a;b" gives two entries.
                premium.setTags(new ArrayList< >(Arrays.asList(cursor.getString(2).split(";"))));
                // These entries are the plan ids loaded below, so "12;15" gives plans 12 and 15 in
                // that order.
                premium.setExcludes(new ArrayList< >(Arrays.asList((cursor.getString(3).split(";")))));

                // Only the value 1 counts as exact; any other number gives false.
                premium.setExact((cursor.getInt(4) == 1));
                sliders.add(premium);
            }while(cursor.moveToNext());

        }
        if(cursor != null) cursor.close();

        // Runs after the slider cursor is closed, so the queries for each plan below never share
        // it.
        for (SearchCriteria x : sliders){
            ArrayList<QuotationPlan> funds = new ArrayList<>();
            for(int i = 0; i < x.getExcludes().size(); i++){
                // Integer.valueOf throws NumberFormatException on any entry that is not a whole
                // number.
                int fundId = Integer.valueOf(x.getExcludes().get(i));
                QuotationPlan fund = buildPlanPremium(dbHelper,fundId,ageNumber,tripDays);
                fund.setBenefits(getPlanBenefits(dbHelper,fundId));
                // The premium is divided by 1.18, multiplied by the commission value and rounded
                // to the nearest whole number, so premium 1180 with a charge of 0.05 gives 1000 ×
                // 0.05 = 50.
                fund.setMarketingSupportCharge(Math.round((fund.getPremium() / 1.18) * getMarketingSupportCharge(dbHelper,userId,userTypeId,fundId)));
                funds.add(fund);
            }
            // Plans keep the order of their ids in the slider's list.
            x.setFunds(funds);
        }

        return sliders;

    }


}
