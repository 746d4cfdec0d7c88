/*
 * Extends the general profile with tour-guide details: languages, years in the job, routes, fee
 * and fee description, branch groups, job type, skill level and lead pictures. Two joiners turn
 * the language and branch lists into single display strings. getUserInfoCompletely adds this
 * class's eight filled-item checks to the parent's four and returns a ratio over twelve.
 */
package me.galrivel.abyty.data.model;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Visiting_TourGuideModel extends Visiting_GeneralModel {
    /**
     * The lists start empty so the joiners and the size checks in getUserInfoCompletely work
     * without null checks; setters must not pass null.
     */
    List<String> vsLanguges=new ArrayList<String>();
    String vsJobYears;
    String vsRoadLines;
    String vsServFee;
    String vsServFeeDesc;
    List<String> vsBranched=new ArrayList<String>(); //分支人群
    String vsJobType;
    String vsSkillLevel;
    List<Visit_TravelImageModel> vsLeadPics=new ArrayList<Visit_TravelImageModel>();
    public Visiting_TourGuideModel(){

    }
    /**
     * Joins the branch entries with the ideographic comma '、', so ["a","b","c"] becomes "a、b、c". A
     * one-item list returns that item unchanged, and an empty list returns "".
     */
    public  String getStringBranched(){
        String branched="";
        for(int i=0;i<vsBranched.size();i++){
            if(i==0){
                branched=vsBranched.get(i);
            }else{
                branched=String.format("%s、%s",branched,vsBranched.get(i));
            }
        }
        return branched;
    }
    /**
     * Joins the languages the same way getStringBranched joins the branch entries.
     */
    public  String getStringLanguages(){
        String language="";
        for(int i=0;i<vsLanguges.size();i++){
            if(i==0){
                language=vsLanguges.get(i);
            }else{
                language=String.format("%s、%s",language,vsLanguges.get(i));
            }
        }
        return language;
    }
    public List<String> getVisitingLanguges() {
        return vsLanguges;
    }

    public void setVisitingLanguges(List<String> visitingLanguges) {
        this.vsLanguges = visitingLanguges;
    }

    public String getVisitingJobYears() {
        return vsJobYears;
    }

    public void setVisitingJobYears(String visitingJobYears) {
        this.vsJobYears = visitingJobYears;
    }

    public String getVisitingRoadLines() {
        return vsRoadLines;
    }

    public void setVisitingRoadLines(String visitingRoadLines) {
        this.vsRoadLines = visitingRoadLines;
    }

    public String getVisitingServiceFee() {
        return vsServFee;
    }

    public void setVisitingServiceFee(String visitingServiceFee) {
        this.vsServFee = visitingServiceFee;
    }

    public String getVisitingFeeDescribe() {
        return vsServFeeDesc;
    }

    public void setVisitingFeeDescribe(String visitingFeeDescribe) {
        this.vsServFeeDesc = visitingFeeDescribe;
    }

    public List<Visit_TravelImageModel> getVisitingLeadPics() {
        return vsLeadPics;
    }

    public void setVisitingLeadPics(List<Visit_TravelImageModel> visitingLeadPics) {
        this.vsLeadPics = visitingLeadPics;
    }

    public List<String> getVsBranched() {
        return vsBranched;
    }

    public void setVsBranched(List<String> vsBranched) {
        this.vsBranched = vsBranched;
    }

    public String getVsJobType() {
        return vsJobType;
    }

    public void setVsJobType(String vsJobType) {
        this.vsJobType = vsJobType;
    }

    public String getVsSkillLevel() {
        return vsSkillLevel;
    }

    public void setVsSkillLevel(String vsSkillLevel) {
        this.vsSkillLevel = vsSkillLevel;
    }

    /**
     * Counts eight items of this class: non-empty language, branch and picture lists, and
     * non-empty job years, routes, fee, job type and skill level. The fee description is not
     * counted.
     */
    public float getUserInfoCompletely(){
        int number=0;
        if(getVisitingLanguges().size()>0){
            number++;
        }
        if(!TextUtils.isEmpty(getVisitingJobYears())){
            number++;
        }
        if(!TextUtils.isEmpty(getVisitingRoadLines())){
            number++;
        }
        if(!TextUtils.isEmpty(getVisitingServiceFee())){
            number++;
        }
        if(getVsBranched().size()>0){
            number++;
        }
        if(getVisitingLeadPics().size()>0){
        number++;
        }
        if(!TextUtils.isEmpty(getVsJobType())){
            number++;
        }
        if(!TextUtils.isEmpty(getVsSkillLevel())){
            number++;
        }
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        // The float cast keeps the division from truncating to 0. Example: 5 own items plus 3
        // parent items gives 8/12 = 0.666…, formatted with Locale.US as ".67" and parsed to 0.67;
        // all twelve items give "1.00", which parses to 1.0.
        return  Float.parseFloat(df.format((number+super.getComplateInfo())/(float)tourGuiderInfoNumber));
    }
}
