package br.ufba.formas.analyzer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Runs both modes as the start does, in surefire's working directory under target/.
 */
public class RunTest {

	private static String write(String name, String text) throws Exception {
		Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
		return name;
	}

	private static String agreement(String ratings) throws Exception {
		write("agree1.txt", ratings);
		Run.main(new String[] { "1" });
		return new String(Files.readAllBytes(Paths.get("step1.txt")), StandardCharsets.UTF_8);
	}

	@Test
	public void agreementOfTwoRatersHasCohensKappa() throws Exception {
		String report = agreement("1\t1\n1\t2\n2\t2\n2\t2\n");
		assertTrue(report.contains("#Rater...............: 2"));
		assertTrue(report.contains("#Extracted fact......: 4"));
		assertTrue(report.contains("#Exatly match........: 3"));
		assertTrue(report.contains("Percentage Agreement.: 0.75"));
		assertTrue(report.contains("*****Cohen's Kappa**** \nExpected agreement...: 0.5\nAgreement............: 0.5\n"));
	}

	@Test
	public void agreementOfThreeRatersHasNoCohensKappa() throws Exception {
		String report = agreement("1\t1\t1\n2\t2\t1\n3\t3\t3\n");
		assertTrue(report.contains("#Rater...............: 3"));
		assertTrue(report.contains("#Exatly match........: 2"));
		assertTrue(report.contains("Fleiss' Kappa"));
		assertFalse(report.contains("Cohen"));
	}

}
