/*
 * Computes seven daily times (Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib and Isha) from a date,
 * latitude, longitude and time zone. The constructor fills the per-method table, the name lists
 * and zero offsets, and the setters choose the method, Asr factor, high-latitude rule and output
 * format. getPrayerTimes stores lat, lng, timeZone and JDate, which sunPosition, computeMidDay and
 * computeTime read. It then shifts, adjusts and formats the results.
 */
package app.quran.api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PrayerCalculator {
	public ArrayList<String> prayerNames;
	public ArrayList<String> localNames;
	/**
	 * Returned for a NaN time, which computeTime yields when the Sun never reaches the requested
	 * angle that day.
	 */
	public String invalidTime; // The string used for invalid times 

	// --------------------- Technical Settings --------------------

	public int numIterations; // number of iterations needed to compute times

	// ------------------- Calc Method Parameters --------------------

	public HashMap<Integer, double[]> methodParams; 

	public double lat;
	public double lng;
	public double timeZone;
	/**
	 * Julian date of the day at 0h UTC, moved earlier by longitude/15 hours; set by
	 * getPrayerTimes.
	 */
	public double JDate;

	// ---------------------- Calculation Functions -----------------------

	// compute declination angle of sun and equation of time
	public final double[] sunPosition (double jd) { 
		// Days since the J2000 epoch; g, q and L are the Sun's mean anomaly, mean longitude and
		// ecliptic longitude in degrees, and 23.439 - 3.6E-7*D is the obliquity.
		double D = jd - 2451545.0; 
		double g = fixangle(357.529 + 0.98560028* D);
		double q = fixangle(280.459 + 0.98564736* D);
		double L = fixangle(q + 1.915*dsin(g) + 0.020*dsin(2*g));

		double RA = RadToDegree(Math.atan2(dcos(23.439 - 3.6E-7*D)*dsin(L), dcos(L)))/15;

		double[] sunpostiondb = new double[2];
		sunpostiondb[0] = RadToDegree(Math.asin(dsin(23.439 - 3.6E-7*D)*dsin(L)));  // db[0] is Decl
		// Equation of time in hours: mean longitude in hours minus right ascension wrapped to
		// 0..24.
		sunpostiondb[1] = q/15 - fixhour(RA); // db[1] is EqT

		return sunpostiondb;
	}

	// compute mid-day (Dhuhr, Zawal) time

	public final double computeMidDay (double t) {
		double T = sunPosition (JDate+t)[1];
		// Solar noon: an equation of time of 0.1 h gives 11.9.
		double Z = fixhour(12- T);
		return Z;
	}

	// compute time for a given angle G
	public final double computeTime (double G, double t) {

		double D = sunPosition (JDate+t)[0];
		double Z = computeMidDay (t);
		// Hour angle comes from cos H = (-sin G - sin D sin lat)/(cos D cos lat). G above 90 means
		// a depression of 180-G before noon, so sunrise passes 179.167 and gets Z - V. A smaller
		// or negative G is an event after noon at altitude -G. A ratio outside -1..1 yields NaN.
		double Beg = -dsin(G)- dsin(D)* dsin(lat);
		double Mid = dcos(D)* dcos(lat);
		double V = RadToDegree(Math.acos(Beg/ Mid));
		V = V / 15;
		return Z + (G>90 ? -V:V );
	}

	// -------------------- Misc Functions -------------------------

	// compute the difference between two times 

	public final double timeDiff (double time1, double time2) { 
		// Forward gap wrapped to 0..24: timeDiff(22, 2) is fixhour(-20) = 4.
		return fixhour (time2- time1);
	}

	// convert times to 12h format; twk drops the am/pm suffix

	 public String formatTime(double time, boolean twk) {
       if (Double.isNaN(time))
             return invalidTime;
       time = fixhour (time+ 0.5/ 60);  // add 0.5 minutes to round
       int hours = (int) Math.floor (time); 
       double minutes = Math.floor ((time- hours)* 60);

       String suffix = (hours >= 12)? "pm": "am";
       String formattedTime="";
       // Maps 0..23 to 1..12, with 0 and 12 giving 12; 13.996 rounds to 14.004, giving hours 14,
       // minutes 0, and prints 02:00 pm.
       hours = (((hours+ 12- 1)% 12)+ 1);

			if ( twk ) {
				if ( ( hours >= 0 && hours <= 9 ) && ( minutes >= 0 && minutes <= 9) )
					formattedTime = "0"+hours+":0"+Math.round(minutes);
				else if ( ( hours >= 0 && hours <= 9 ) )
					formattedTime = "0"+hours+":"+Math.round(minutes);
				else if ( ( minutes >= 0 && minutes <= 9) )
					formattedTime = hours+":0"+Math.round(minutes);
				else 
					formattedTime = hours+":"+Math.round(minutes);
			} else {
				if ( ( hours >= 0 && hours <= 9 ) && ( minutes >= 0 && minutes <= 9) )
					formattedTime = "0"+hours+":0"+Math.round(minutes)+" "+suffix;
				else if ( ( hours >= 0 && hours <= 9 ) )
					formattedTime = "0"+hours+":"+Math.round(minutes)+" "+suffix;
				else if ( ( minutes >= 0 && minutes <= 9) )
					formattedTime = hours+":0"+Math.round(minutes)+" "+suffix;
				else 
					formattedTime = hours+":"+Math.round(minutes)+" "+suffix;
			}
			return formattedTime;    	
   }

	public PrayerCalculator () {prayerNames = new ArrayList<String>();

	methodParams = new HashMap<Integer, double[]> ();

	// per method: fajr angle, maghrib in minutes (1) or by angle (0), maghrib value,
	// isha in minutes (1) or by angle (0), isha value
	methodParams.put(methodCode0, new double[]{16,0,4,0,14});
	methodParams.put(methodCode1, new double[]{18,1,0,0,18});
	methodParams.put(methodCode2, new double[]{15,1,0,0,15});
	methodParams.put(methodCode3, new double[]{18,1,0,0,17});
	// Code 4 puts Isha 90 minutes after Maghrib; codes 0 and 6 set Maghrib by 4 and 4.5 degrees,
	// and the rest put it at sunset.
	methodParams.put(methodCode4, new double[]{18.5,1,0,1,90});
	methodParams.put(methodCode5, new double[]{19.5,1,0,0,17.5});
	methodParams.put(methodCode6, new double[]{17.7,0,4.5,0,14});
	methodParams.put(methodCode7, new double[]{18,1,0,0,17});


	// Both name lists follow the order of the seven returned times and of minuteAdjust.
	prayerNames.add("Fajr");
	prayerNames.add("Sunrise");		
	prayerNames.add("Dhuhr");
	prayerNames.add("Asr");
	prayerNames.add("Sunset");
	prayerNames.add("Maghrib");
	prayerNames.add("Isha'a");


	localNames = new ArrayList<String>();
	localNames.add("Fajar");
	localNames.add("Fenku Jant Bi");		
	localNames.add("Tisbaar");
	localNames.add("Taakusaan");
	localNames.add("Soowu Jant Bi");
	localNames.add("Timis");
	localNames.add("Guée");

	invalidTime = "-----";

	numIterations = 1;		

	minuteAdjust = new int[7];
	minuteAdjust[0]=0;
	minuteAdjust[1]=0;
	minuteAdjust[2]=0;
	minuteAdjust[3]=0;
	minuteAdjust[4]=0;
	minuteAdjust[5]=0;
	minuteAdjust[6]=0;
	}

	public ArrayList<String> getPrayerTimes (Calendar comp, // Calendar
	                                 double latitude,
	                                 double longitude,
	                                 double tZone ) { // Time zone

		int year = comp.get(Calendar.YEAR);
		int month = comp.get(Calendar.MONTH)+1;
		int day = comp.get(Calendar.DAY_OF_MONTH);

		lat = latitude;
		lng = longitude;
		timeZone = tZone;

		double jd = 0;
		double b = 0;
		// January and February count as months 13 and 14 of the previous year.
		if (month <= 2) {
			month += 12;
			year -= 1;
		}

		// Gregorian calendar correction
		double century = Math.floor((double) year / 100.0);
		b = Math.floor(century / 4.0) + (2.0 - century);

		// For 2000-01-01 the inputs become 1999 and month 13, with b = 4 + 2 - 19 = -13, so
		// 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
		jd = Math.floor(365.25*((double) year + 4716.0)) + 
				Math.floor(30.6001 *((double) month + 1.0)) + (double) day + b - 1524.5;
		JDate = jd - lng/ ( 15 * 24);

		// Guesses in hours, turned into day fractions so that JDate + t approximates each event.
		double[] timess = {5, 6, 12, 13, 18, 18, 18}; //default times		

		for(int i = 1; i<= numIterations; i++)
		{
			for (int p = 0; p < timess.length; p++) {
				timess [p] /= 24;
			}

			double fajr=0, sunrise=0, dhuhr=0, asr=0, sunset=0, maghrib=0, isha=0;

			fajr	= computeTime (180- methodParams.get (calcMethod)[0], timess[0]);
			sunrise	= computeTime (180- 0.833, timess[1]);
			dhuhr	= computeMidDay (timess[2]);
			double asrDecl = sunPosition (JDate+timess[3])[0];
			// Asr altitude is arccot(asrFactor + 1 + tan|lat - decl|), so factor 0 means one
			// object length of shadow beyond noon's and factor 1 means two; the minus sign marks
			// it as after noon.
			asr		= computeTime (-RadToDegree(Math.atan2(1.0, Math.tan(DegreeToRad(Math.abs(lat- asrDecl)))+ (1+ asrFactor))), timess[3]);
			sunset	= computeTime (0.833, timess[4]);
			maghrib	= computeTime (methodParams.get (calcMethod)[2], timess[5]); 
			isha	= computeTime (methodParams.get (calcMethod)[4], timess[6]); 

			timess[0] = fajr;
			timess[1] = sunrise;
			timess[2] = dhuhr;
			timess[3] = asr;
			timess[4] = sunset;
			timess[5] = maghrib;
			timess[6] = isha; 
		}

		for (int i=0;i<timess.length;i++)
			timess[i] =  timeZone- lng/ 15+ timess[i];

		timess[2] += dhuhrMinutes/ 60.0; //Dhuhr 

		if (methodParams.get (calcMethod)[1] == 1) // Maghrib
			timess[5] = timess[4]+ methodParams.get (calcMethod)[2]/ 60;

		// Minute-based Isha counts from the Maghrib settled just above: code 4 gives Maghrib + 1.5
		// hours.
		if (methodParams.get (calcMethod)[3] == 1) // Isha
			timess[6] = timess[5]+ methodParams.get (calcMethod)[4]/ 60 ;

		if (highLatMethod != adjustNone)
		{
			double nightTime = timeDiff(timess[4], timess[1]); // sunset to sunrise
	
			// Adjust Fajr
			double FajrDiff = nightPortion(methodParams.get (calcMethod)[0]) * nightTime;
			// Fajr may lie at most FajrDiff before sunrise, and a NaN Fajr is replaced too. With
			// an 8-hour night and the half-night rule, a Fajr 5 hours before sunrise moves to 4
			// hours before.
			if (Double.isNaN(timess[0]) || timeDiff(timess[0], timess[1]) > FajrDiff)
				timess[0] = timess[1] - FajrDiff;
	
			// Adjust Isha
			double IshaAngle = (methodParams.get (calcMethod)[3]==0)? methodParams.get (calcMethod)[4]: 18;                             
			double IshaDiff = nightPortion(IshaAngle)*nightTime; 
			if (Double.isNaN(timess[6]) || timeDiff(timess[4], timess[6]) > IshaDiff)
				timess[6] = timess[4] + IshaDiff;
	
			// Adjust Maghrib
			double MaghribAngle = (methodParams.get (calcMethod)[1]==0)? methodParams.get (calcMethod)[2] : 4;
			double MaghribDiff = nightPortion(MaghribAngle)*nightTime;
			if (Double.isNaN(timess[5]) || timeDiff(timess[4], timess[5]) > MaghribDiff)
				timess[5] = timess[4] + MaghribDiff;
		}

		for(int i=0; i<timess.length; i++){
			timess[i] += minuteAdjust[i]/ 60.0 ;
		}


		// Raw hours as decimal strings, not rounded or wrapped.
		if ( timeFormat == timeFloat) {
			ArrayList<String> lists = new ArrayList<>();
			for ( int j=0; j<timess.length; j++ ) {
				lists.add(String.valueOf(timess[j]));
			}
			return lists;
		}

		ArrayList<String> prayersArray = new ArrayList<>();
		for ( int i=0; i<7; i++ ) {
			if ( timeFormat == time12 ) {
				prayersArray.add(formatTime(timess[i],false));
			}
			else if ( timeFormat == time12NS ) {
				prayersArray.add(formatTime(timess[i],true));
			}
			else {
				// 24h format
				double time = timess[i];

				// Also reached for any format code not listed above.
				String formattedTime = "";
				if (Double.isNaN(time))
					formattedTime = invalidTime;
				else {
					time = fixhour (time+ 0.5/ 60);  // add 0.5 minutes to round
					int hours = (int) Math.floor (time); 
					double minutes = Math.floor ((time- hours)* 60);

					if ( ( hours >= 0 && hours <= 9 ) && ( minutes >= 0 && minutes <= 9) )
						formattedTime = "0"+hours+":0"+Math.round(minutes);
					else if ( ( hours >= 0 && hours <= 9 ) )
						formattedTime = "0"+hours+":"+Math.round(minutes);
					else if ( ( minutes >= 0 && minutes <= 9) )
						formattedTime = hours+":0"+Math.round(minutes);
					else 
						formattedTime = hours+":"+Math.round(minutes);
				}

				prayersArray.add(formattedTime);
			}
		}

		return prayersArray;    

	}

	/**
	 * Must be a key of methodParams, or getPrayerTimes throws NullPointerException on the missing
	 * entry.
	 */
	public int calcMethod = 0;
	public int asrFactor = 0;
	public int dhuhrMinutes = 0;
	public int highLatMethod = 1;
	public int timeFormat = 0;
	public int methodCode0 = 0, methodCode1 = 1, methodCode2 = 2, methodCode3 = 3, methodCode4 = 4, methodCode5 = 5, methodCode6 = 6, methodCode7 = 7; 
	// adjustments
	public int adjustNone = 0; 
	public int adjustHalfNight = 1; 
	public int adjustOneSeventh = 2; 
	public int adjustAngle = 3;
	// time format
	public int time24 = 0;
	public int time12 = 1;
	public int time12NS = 2;
	public int timeFloat = 3;
	public int[] minuteAdjust;

	public final double nightPortion(double angle) {
		double val=0;
		// adjustAngle gives angle/60 of the night, e.g. 18/60 = 0.3; any unlisted code gives 0.
		if(highLatMethod == adjustAngle)
			val = angle/60.0;
		else if(highLatMethod == adjustHalfNight)
			val = 0.5;
		else if(highLatMethod == adjustOneSeventh)
			val = 0.14286;
		return val;
	}

	// ---------------------- Trigonometric Functions -----------------------

	// range reduce angle in degrees.
	public final double fixangle (double a) {

		// For example, -30 becomes -30 + 360 = 330.
		a = a - 360.0 * (Math.floor(a / 360.0));
		a = a < 0 ? (a + 360.0) : a;

		return a;
	}

	// range reduce hours to 0..23
	public final double fixhour (double a) {

		// The result lies in 0..24, with 24 excluded: 25.5 becomes 1.5.
		a = a - 24.0 * (Math.floor(a / 24.0));
		a = a < 0 ? (a + 24.0) : a;

		return a;
	}

	// radian to degree
	public final double RadToDegree (double alpha) {

		return (alpha * 180.0) / Math.PI;
	}

	// deree to radian
	public final double DegreeToRad (double alpha) {

		return (alpha * Math.PI) / 180.0;
	}

	// degree sin
	public final double dsin (double d) {

		return (Math.sin(DegreeToRad(d)));
	}
 
	// degree cos
	public final double dcos (double d) {

		return (Math.cos(DegreeToRad(d)));
	}

	// ---------------------- Settings -----------------------

	public void setCalculationMethod(int method) {
		calcMethod = method;
	}

	public void setAsrJuristicMethod(int method) {
		asrFactor = method;
	}

	public void setHighLatitudeMethod(int method) {
		highLatMethod = method;
	}

	public void setTimeFormat(int format) {
		timeFormat = format;
	}

	// minutes added to each of the seven times, in their order
	public void tune(int[] offsets) {
		// offsets needs at least seven entries or arraycopy throws IndexOutOfBoundsException;
		// extra entries are ignored.
		System.arraycopy(offsets, 0, minuteAdjust, 0, minuteAdjust.length);
	}

	public ArrayList<String> getFirstTimeNames() {
		// Returns the live list, so changes made by a caller show up in later calls.
		return prayerNames;
	}

	public ArrayList<String> getSecondTimeNames() {
		return localNames;
	}
}
