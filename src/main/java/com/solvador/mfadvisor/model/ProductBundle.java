/*
 * Serializable bundle for one product choice: the user's age and duration, a PlanRepository
 * lookup, the chosen VariantMaster and SubVariant, integer risk, lockin and slot values, and a
 * rider list. It has only the default constructor, so the ints start at 0 and the references at
 * null until their setters run.
 */
package com.solvador.mfadvisor.model;

import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.dao.SubVariant;
import com.solvador.mfadvisor.dao.VariantMaster;
import com.solvador.mfadvisor.dao.VariantRider;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductBundle implements Serializable {

    private int age;
    private int duration;
    private PlanRepository lookup;
    private VariantMaster variant;
    private SubVariant subVariant;
    /**
     * risk and lockin are ints here, while MutualFundSelection filters on risk appetite and
     * lock-in as strings.
     */
    private int risk;
    private int lockin;
    private int slot;
    /**
     * Stored by reference, so changes to this list or to its riders, such as setSelected, are seen
     * by every holder of the same list.
     */
    private ArrayList<VariantRider> riders;

    public PlanRepository getLookup() {
        return lookup;
    }
    public void setLookup(PlanRepository lookup) {
        this.lookup = lookup;
    }

    public VariantMaster getVariant() {
        return variant;
    }
    public void setVariant(VariantMaster variant) {
        this.variant = variant;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public SubVariant getSubVariant() {
        return subVariant;
    }
    public void setSubVariant(SubVariant subVariant) {
        this.subVariant = subVariant;
    }

    public int getDuration() {
        return duration;
    }

    public void setLockin(int lockin) {
        this.lockin = lockin;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public int getRisk() {
        return risk;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public ArrayList<VariantRider> getRiders() {
        return riders;
    }

    public void setRiders(ArrayList<VariantRider> riders) {
        this.riders = riders;
    }

    public int getLockin() {
        return lockin;
    }
}
