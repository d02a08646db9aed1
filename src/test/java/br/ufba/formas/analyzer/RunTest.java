/*
 * Drives Run.main end to end in both modes and checks what it writes to the working directory.
 * Mode 1 reads ratings from the fixed file agree1.txt and reports agreement in step1.txt; mode 0
 * annotates a named input file into a named output file, read back here as a list of lines.
 */
package br.ufba.formas.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.ufba.formas.agreement.Agreement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs both modes as the start does, in surefire's working directory under target/.
 */
public class RunTest {

	private static String write(String name, String text) throws Exception {
		Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
		return name;
	}

	/**
	 * Mode 1 takes no file names, so the ratings must be in agree1.txt before the call, one item
	 * per line with one tab-separated rating per rater.
	 */
	private static String agreement(String ratings) throws Exception {
		write("agree1.txt", ratings);
		Run.main(new String[] { "1" });
		return new String(Files.readAllBytes(Paths.get("step1.txt")), StandardCharsets.UTF_8);
	}

	private static List<String> annotate(String text) throws Exception {
		Run.main(new String[] { "0", write("in.txt", text), "out.ann" });
		return Files.readAllLines(Paths.get("out.ann"), StandardCharsets.UTF_8);
	}

	@Test
	public void agreementOfTwoRatersHasCohensKappa() throws Exception {
		// The rows give 3 matches out of 4, so 0.75. Rater one picks 1 and 2 half the time each;
		// rater two picks 1 a quarter of the time and 2 three quarters. Expected agreement is
		// 0.5·0.25 + 0.5·0.75 = 0.5, and kappa is (0.75 − 0.5) / (1 − 0.5) = 0.5.
		String report = agreement("1\t1\n1\t2\n2\t2\n2\t2\n");
		assertTrue(report.contains("#Rater...............: 2"));
		assertTrue(report.contains("#Extracted fact......: 4"));
		assertTrue(report.contains("#Exatly match........: 3"));
		assertTrue(report.contains("Percentage Agreement.: 0.75"));
		assertTrue(report.contains("*****Cohen's Kappa**** \nExpected agreement...: 0.5\nAgreement............: 0.5\n"));
	}

	@Test
	public void agreementOfThreeRatersHasNoCohensKappa() throws Exception {
		// Rows 1,1,1 and 3,3,3 match fully while 2,2,1 does not, giving 2; with three raters only
		// the Fleiss section is expected.
		String report = agreement("1\t1\t1\n2\t2\t1\n3\t3\t3\n");
		assertTrue(report.contains("#Rater...............: 3"));
		assertTrue(report.contains("#Exatly match........: 2"));
		assertTrue(report.contains("Fleiss' Kappa"));
		assertFalse(report.contains("Cohen"));
	}

	@Test
	public void agreementOfEmptyFileEndsWithoutError() throws Exception {
		// An empty ratings file must give an empty report rather than an exception.
		Agreement.createAgreementFile(write("agree1.txt", ""));
		assertEquals(0, Files.size(Paths.get("step1.txt")));
	}

	@Test
	public void annotationWritesOneRecordPerLine() throws Exception {
		List<String> ann = annotate("O presidente do Brasil visitou São Paulo.\nMaria comprou dois livros no mercado.\n\n");
		for (int r = 0; r < 3; r++) {
			// A record is label lines, each followed by its value: SENTID, id, SENT, text, TOKEN,
			// tokens, POS, tags. After them come the DEP, CHUNK and OPENIE sections, whose lengths
			// vary. SENTID sits just above the id line found here.
			int at = ann.indexOf(String.valueOf(r + 1)) - 1;
			// Each indexOf finds the current record's marker because ann is cut after every OPENIE
			// at the end of the loop.
			int dep = ann.indexOf("DEP"), chunk = ann.indexOf("CHUNK"), openie = ann.indexOf("OPENIE");
			assertEquals(Arrays.asList("SENTID", "SENT", "TOKEN", "POS"),
					Arrays.asList(ann.get(at), ann.get(at + 2), ann.get(at + 4), ann.get(at + 6)));
			assertEquals(at + 8, dep);
			String[] tokens = ann.get(at + 5).split("\t");
			String[] tags = ann.get(at + 7).split("\t");
			assertEquals(tokens.length, tags.length);
			List<String> deps = ann.subList(dep + 1, chunk);
			if (r == 2) {
				// The trailing blank input line makes this third record; an empty line splits into
				// one empty string, so the length check above still holds.
				assertEquals("", ann.get(at + 5));
				assertEquals("", ann.get(at + 7));
				assertTrue(deps.isEmpty());
			} else {
				assertEquals(tokens.length, deps.size());
				assertEquals(1, deps.stream().filter(d -> d.startsWith("root(ROOT-0, ")).count());
				List<String> chunks = ann.subList(chunk + 1, openie);
				assertFalse(chunks.isEmpty());
				for (String c : chunks) {
					// Limit 4 keeps any slash in the chunk text within the last field. Start and
					// end are inclusive token positions, checked by rebuilding the text from the
					// token line.
					String[] f = c.split("/", 4);
					int start = Integer.parseInt(f[1]), end = Integer.parseInt(f[2]);
					assertEquals(c, f[3], String.join(" ", Arrays.copyOfRange(tokens, start, end + 1)));
				}
			}
			// Drops the current record, including any extraction lines after OPENIE.
			ann = ann.subList(openie + 1, ann.size());
		}
		assertTrue(ann.isEmpty());
	}

	@Test
	public void annotationPlacesChunksOfALaterSentenceAfterTheEarlierOnes() throws Exception {
		List<String> ann = annotate("O gato dorme. O gato come.\n");
		// The tokens are O gato dorme . O gato come ., so the second "O gato" sits at positions 4
		// and 5. Positions run on across sentences of one input line instead of restarting at 0.
		assertEquals("NP/4/5/O gato", ann.get(ann.indexOf("CHUNK") + 3));
	}

	@Test
	public void annotationKeepsBracketTokens() throws Exception {
		List<String> ann = annotate("O filme (lançado em 2015) saiu [ontem].\n");
		// Index 5 holds the first record's tokens.
		List<String> tokens = Arrays.asList(ann.get(5).split("\t"));
		assertTrue(tokens.containsAll(Arrays.asList("(", ")", "[", "]")));
		assertEquals(tokens.size(), ann.indexOf("CHUNK") - ann.indexOf("DEP") - 1);
		assertEquals("OPENIE", ann.get(ann.size() - 1));
	}

}
