/*
 * Reads a tab-separated file, one item per line and one integer code per rater column, into a
 * DKPro CodingAnnotationStudy, counting items on which all codes are equal. It then writes the
 * rater count, item count, exact-match count and several agreement coefficients to a fixed UTF-8
 * report file. Cohen's kappa is added only for two raters, and Krippendorff's alpha uses nominal
 * distance.
 */
package br.ufba.formas.agreement;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.dkpro.statistics.agreement.coding.CodingAnnotationStudy;
import org.dkpro.statistics.agreement.coding.CohenKappaAgreement;
import org.dkpro.statistics.agreement.coding.FleissKappaAgreement;
import org.dkpro.statistics.agreement.coding.KrippendorffAlphaAgreement;
import org.dkpro.statistics.agreement.coding.PercentageAgreement;
import org.dkpro.statistics.agreement.coding.RandolphKappaAgreement;
import org.dkpro.statistics.agreement.distance.NominalDistanceFunction;

public class Agreement {

	/**
	 * The report path is resolved against the working directory and does not depend on the input
	 * name.
	 */
	private static String AGREE_FILE = "step1.txt";

	public static void createAgreementFile(String fileName) throws FileNotFoundException, UnsupportedEncodingException {

		// The writer is created before the input is opened, so a missing input still leaves an
		// empty report file behind once the try closes it.
		PrintWriter out = new PrintWriter(AGREE_FILE, "UTF-8");

		String line = null;
		int raterCount = 0;
		int ratings = 0;
		boolean exactMatch;
		int firstCode = -1;
		int exact = 0;

		try (out; BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {

			CodingAnnotationStudy study = null;

			while ((line = bufferedReader.readLine()) != null) {

				// quantidade de avaliadores
				if (study == null) {
					// The column count of the first line fixes the number of raters; later lines
					// are added as they are, so each should have that many columns.
					raterCount = line.split("\t").length;
					study = new CodingAnnotationStudy(raterCount);
				}

				ratings++;
				study.addItemAsArray(line.split("\t"));

				exactMatch = true;
				firstCode = -1;
				// Every field must parse as an integer, or NumberFormatException leaves the
				// method, since only IOException is caught. For example, '2\t2\t2' counts as exact
				// and '2\t3\t2' does not.
				for (String code : line.split("\t")) {
					if (firstCode == -1)
						firstCode = Integer.parseInt(code);
					else {
						if (firstCode != Integer.parseInt(code))
							exactMatch = false;
					}

				}
				if (exactMatch == true)
					exact++;
			}

			// With no lines there is no study, so nothing is written and the report stays empty.
			if (study == null) {
				System.out.println("Empty file '" + fileName + "'");
				return;
			}

			// operações
			out.println("#Rater...............: " + raterCount);
			out.println("#Extracted fact......: " + ratings);
			out.println("#Exatly match........: " + exact);

			PercentageAgreement pa = new PercentageAgreement(study);
			out.println("Percentage Agreement.: " + pa.calculateAgreement());
			out.println();

			RandolphKappaAgreement rk = new RandolphKappaAgreement(study);
			out.println("***Randolph's Kappa*** ");
			out.println("Expected agreement...: " + rk.calculateExpectedAgreement());
			out.println("Agreement............: " + rk.calculateAgreement());
			out.println();

			FleissKappaAgreement fk = new FleissKappaAgreement(study);
			out.println("****Fleiss' Kappa***** ");
			out.println("Expected agreement...: " + fk.calculateExpectedAgreement());
			out.println("Agreement............: " + fk.calculateAgreement());

			// Cohen's kappa is defined only for pairs of raters, so it is skipped for three or
			// more.
			if (raterCount == 2) {
				out.println();

				CohenKappaAgreement ck = new CohenKappaAgreement(study);
				out.println("*****Cohen's Kappa**** ");
				out.println("Expected agreement...: " + ck.calculateExpectedAgreement());
				out.println("Agreement............: " + ck.calculateAgreement());
			}

			out.println();

			KrippendorffAlphaAgreement alpha = new KrippendorffAlphaAgreement(study, new NominalDistanceFunction());
			out.println("*Krippendorff's Alpha* ");
			out.println("Observed disagreement: " + alpha.calculateObservedDisagreement());
			out.println("Expected disagreement: " + alpha.calculateExpectedDisagreement());
			out.println("Agreement............: " + alpha.calculateAgreement());

		} catch (FileNotFoundException ex) {
			System.out.println("Unable to open file '" + fileName + "'");
		} catch (IOException ex) {
			System.out.println("Error reading file '" + fileName + "'");
		}

	}

}
