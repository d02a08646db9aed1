/*
 * Runs the dataset jobs against their fixed input and output file names and checks what they write
 * or print. createDataset(0) filters adorocinema.txt into ADORO200.txt, and createAllRawText
 * shuffles ALL1000.txt into ALLRANDOM1000.txt. A missing input is expected to be reported on
 * standard output instead of being thrown.
 */
package br.ufba.formas.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Runs the dataset jobs with their fixed file names in surefire's working directory under
 * target/.
 */
public class DatasetUtilTest {

	private static List<String> lines(String name) throws Exception {
		return Files.readAllLines(Paths.get(name), StandardCharsets.UTF_8);
	}

	private static void write(String name, String... lines) throws Exception {
		Files.write(Paths.get(name), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	@Test
	public void createDatasetKeepsOnlySentencesThatPassEveryRule() throws Exception {
		// Every line after the first breaks one rule, except the second, whose first sentence
		// passes on its own, so filtering works per sentence and not per line.
		write("adorocinema.txt", "Maria gostou muito do filme.",
				"O diretor Pedro filmou a cena em Recife. Maria viu tudo.", // second one too short
				"Maria gostou muito do filme!", // no period at the end
				"- Maria gostou muito do filme.", // starts with '-'
				"Mas Maria gostou muito do filme.", // starts with a conjunction
				"O filme é muito bom e longo.", // no proper noun
				"Uma grande obra de Maria Silva."); // no verb
		DatasetUtil.createDataset(0);
		List<String> kept = lines("ADORO200.txt");
		assertEquals(2, kept.size());
		// Sets ignore output order; the size check above catches duplicates.
		assertEquals(new HashSet<>(Arrays.asList("Maria gostou muito do filme.",
				"O diretor Pedro filmou a cena em Recife.")), new HashSet<>(kept));
	}

	@Test
	public void createAllRawTextKeepsEveryLine() throws Exception {
		write("ALL1000.txt", "um", "dois", "três", "quatro", "cinco");
		DatasetUtil.createAllRawText();
		List<String> shuffled = lines("ALLRANDOM1000.txt");
		assertEquals(5, shuffled.size());
		// The order is shuffled, so only the size and the contents are compared.
		assertEquals(new HashSet<>(lines("ALL1000.txt")), new HashSet<>(shuffled));
	}

	@Test
	public void missingInputIsReported() throws Exception {
		// Both inputs must be absent, and ALL1000.txt may be left over from another test.
		Files.deleteIfExists(Paths.get("ALL1000.txt"));
		Path missing = Paths.get("missing.txt");
		Files.deleteIfExists(missing);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what the jobs print; the test also fails if either call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			DatasetUtil.createAllRawText();
			DatasetUtil.createAnnotationFile(9, missing.toString(), "missing.ann");
		} finally {
			// Restored in finally so that later tests print to the real stream even after a
			// failure.
			System.setOut(stdout);
		}
		String out = printed.toString("UTF-8");
		assertTrue(out, out.contains("Unable to open file 'ALL1000.txt'"));
		assertTrue(out, out.contains("Unable to open file 'missing.txt'"));
	}

}
