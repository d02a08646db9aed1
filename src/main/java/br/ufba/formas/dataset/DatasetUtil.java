/*
 * Builds Portuguese sentence datasets in stages chosen by an int selector. createDataset filters a
 * raw corpus through the CoGrOO pipeline and writes the kept sentences, shuffled, to a *200.txt
 * file. createAllRawText shuffles the lines of ALL1000.txt into ALLRANDOM1000.txt.
 * createAnnotationFile reads one final file line by line and writes an .ann block per line, so
 * files must be produced before they are annotated. Only the static file names are shared, and
 * read failures are printed rather than thrown.
 */
package br.ufba.formas.dataset;

import br.ufba.formas.convert.ConvertTextPtBr;
import br.ufba.formas.text.Chunk;
import br.ufba.formas.text.Dependency;
import br.ufba.formas.text.Token;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cogroo.analyzer.Analyzer;
import org.cogroo.analyzer.ComponentFactory;
import org.cogroo.text.Document;
import org.cogroo.text.Sentence;
import org.cogroo.text.impl.DocumentImpl;

public class DatasetUtil {

	private static String ADORO_FILE_NAME_BASE = "adorocinema.txt";
	private static String ADORO_FILE_NAME_FINAL = "ADORO200.txt";
	private static String ADORO_FILE_ANNOTATION = "ADORO200.ann";

	private static String WEB_FILE_NAME_BASE = "web.txt";
	private static String WEB_FILE_NAME_FINAL = "WEB200.txt";
	private static String WEB_FILE_ANNOTATION = "WEB200.ann";

	private static String EURO_FILE_NAME_BASE = "europarlv7.txt";
	private static String EURO_FILE_NAME_FINAL = "EURO200.txt";
	private static String EURO_FILE_ANNOTATION = "EURO200.ann";

	private static String WIKI_FILE_NAME_FINAL = "WIKI200.txt";
	private static String WIKI_FILE_ANNOTATION = "WIKI200.ann";

	private static String CETEN_FILE_NAME_FINAL = "CETEN200.txt";
	private static String CETEN_FILE_ANNOTATION = "CETEN200.ann";

	private static String ALL_FILE_NAME_FINAL = "ALLRANDOM1000.txt";
	private static String ALL_FILE_ANNOTATION = "ALLRANDOM1000.ann";

	/**
	 * Counted in CoGrOO tokens; shorter sentences are dropped silently, with neither an OK nor an
	 * ERRO line printed.
	 */
	private static int MIN_SENTENCE_SIZE = 5;

	/**
	 * Selectors 0 to 5 pick a fixed input and output pair, and any other value uses base and ann.
	 * Each input line yields markers in this order: SENTID with the 1-based line number, SENT with
	 * the raw line, TOKEN and POS as tab-separated rows, DEP and CHUNK one item per line, then an
	 * empty OPENIE.
	 */
	public static void createAnnotationFile(int choose, String base, String ann)
			throws FileNotFoundException, UnsupportedEncodingException {

		String fileRaw = null;
		String fileAnnotate = null;
		if (choose == 0) {
			fileAnnotate = ADORO_FILE_ANNOTATION;
			fileRaw = ADORO_FILE_NAME_FINAL;
		} else if (choose == 1) {
			fileAnnotate = WEB_FILE_ANNOTATION;
			fileRaw = WEB_FILE_NAME_FINAL;
		} else if (choose == 2) {
			fileAnnotate = EURO_FILE_ANNOTATION;
			fileRaw = EURO_FILE_NAME_FINAL;
		} else if (choose == 3) {
			fileAnnotate = WIKI_FILE_ANNOTATION;
			fileRaw = WIKI_FILE_NAME_FINAL;
		} else if (choose == 4) {
			fileAnnotate = CETEN_FILE_ANNOTATION;
			fileRaw = CETEN_FILE_NAME_FINAL;
		} else if (choose == 5) {
			fileAnnotate = ALL_FILE_ANNOTATION;
			fileRaw = ALL_FILE_NAME_FINAL;
		} else {
			fileAnnotate = ann;
			fileRaw = base;
		}

		System.out.println("Start: create annotation file...;");
		// Built outside the try, so an output that cannot be created throws to the caller; naming
		// it in the resource list closes it on every exit.
		PrintWriter out = new PrintWriter(fileAnnotate, "UTF-8");
		String line = null;

		try (out; BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(fileRaw), "UTF-8"))) {
			int i = 0;
			// One converter serves all lines; setText must come before its tokens, dependencies
			// and chunks are read for that line.
			ConvertTextPtBr c = new ConvertTextPtBr();
			while ((line = bufferedReader.readLine()) != null) {
				i++;
				c.setText(line);
				System.out.println("Line " + i);
				out.println("SENTID");
				out.println(i);
				out.println("SENT");
				out.println(line);
				out.println("TOKEN");
				StringBuilder sb = new StringBuilder("");
				for (Token tkn : c.getTokens())
					sb.append(tkn.getToken() + "\t");
				// Drops the trailing tab: tokens O and gato build "O\tgato\t", printed as
				// "O\tgato"; with no tokens only the line break is written.
				if (sb.toString().length() > 0)
					out.print(sb.toString().substring(0,
							sb.toString().length() - 1));
				out.println("");
				out.println("POS");
				sb = new StringBuilder("");
				for (Token tkn : c.getTokens())
					sb.append(tkn.getPosTag() + "\t");
				if (sb.toString().length() > 0)
					out.print(sb.toString().substring(0,
							sb.toString().length() - 1));
				out.println("");
				out.println("DEP");
				for (Dependency dep : c.getDeps())
					out.println(dep);
				out.println("CHUNK");
				for (Chunk ckr : c.getChunks())
					out.println(ckr);
				out.println("OPENIE");
			}
			System.out.println("The end;");
		} catch (FileNotFoundException ex) {
			System.out.println("Unable to open file '" + fileRaw + "'");
		} catch (IOException ex) {
			System.out.println("Error reading file '" + fileRaw + "'");
		}
	}

	/**
	 * Handles selectors 0, 1 and 2, and any other selector uses ERRO as both file names. Every
	 * accepted sentence stays in memory until the whole input has been read.
	 */
	public static void createDataset(int choose)
			throws FileNotFoundException, UnsupportedEncodingException {
		List<String> sents = new ArrayList<>();
		ComponentFactory factory = ComponentFactory
				.create(new Locale("pt", "BR"));
		Analyzer cogroo = factory.createPipe();
		Document doc = new DocumentImpl();

		String fileRaw = null;
		String fileFinal = null;
		if (choose == 0) {
			fileFinal = ADORO_FILE_NAME_FINAL;
			fileRaw = ADORO_FILE_NAME_BASE;
		} else if (choose == 1) {
			fileFinal = WEB_FILE_NAME_FINAL;
			fileRaw = WEB_FILE_NAME_BASE;
		} else if (choose == 2) {
			fileFinal = EURO_FILE_NAME_FINAL;
			fileRaw = EURO_FILE_NAME_BASE;
		} else {
			fileFinal = "ERRO";
			fileRaw = "ERRO";
		}

		// Opened before reading, so the output exists even if the input cannot be opened; it is
		// closed explicitly at the end, not by the try.
		PrintWriter out = new PrintWriter(fileFinal, "UTF-8");

		String line = null;
		try (BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(fileRaw), "UTF-8"))) {
			while ((line = bufferedReader.readLine()) != null) {
				doc.setText(line);
				cogroo.analyze(doc);
				// keep sentences ending in a period that contain a proper noun and a verb
				for (Sentence sentence : doc.getSentences()) {
					if (sentence.getTokens().size() >= MIN_SENTENCE_SIZE) {
						boolean hasProperNoun = false;
						boolean hasVerb = false;
						boolean endsWithPeriod = false;
						boolean startsContentWord = true;
						boolean startsUpper = true;

						// The text must end with a period and must not start with a hyphen;
						// otherwise no later check runs and the sentence is reported as ERRO.
						if (sentence.getText().substring(
								sentence.getText().length() - 1)
								.compareTo(".") == 0) {
							if (sentence.getText().substring(0, 1).compareTo(
									"-") != 0) {
								endsWithPeriod = true;
							}
						}

						if (endsWithPeriod) {
							// A first character equal to its own lowercase form, such as a digit
							// or lowercase letter, skips the first-token check below instead of
							// rejecting the sentence.
							if (sentence.getText().substring(0, 1).toLowerCase()
									.compareTo(
											sentence.getText().substring(0, 1)) == 0)
								startsUpper = false;

							// An uppercase sentence whose first token is tagged conj-s, conj-c,
							// adj, adv, num or prp keeps both flags false and is rejected.
							if (startsUpper
									&& (sentence.getTokens().get(0).getPOSTag()
											.compareTo("conj-s") == 0
											|| sentence.getTokens().get(0)
													.getPOSTag()
													.compareTo("conj-c") == 0
											|| sentence.getTokens().get(0)
													.getPOSTag()
													.compareTo("adj") == 0
											|| sentence.getTokens().get(0)
													.getPOSTag()
													.compareTo("adv") == 0
											|| sentence.getTokens().get(0)
													.getPOSTag()
													.compareTo("num") == 0 || sentence
											.getTokens().get(0).getPOSTag()
											.compareTo("prp") == 0)) {
								startsContentWord = false;
							}

							if (startsContentWord == true) {
								for (org.cogroo.text.Token token : sentence
										.getTokens()) {
									if (token.getPOSTag().compareTo("prop") == 0)
										hasProperNoun = true;

									if (token.getPOSTag().compareTo("v-fin") == 0
											|| token.getPOSTag().compareTo(
													"v-inf") == 0
											|| token.getPOSTag().compareTo(
													"v-pcp") == 0
											|| token.getPOSTag().compareTo(
													"v-ger") == 0)
										hasVerb = true;
								}
							}
						}

						if (hasProperNoun == true && hasVerb == true) {
							System.out.println("OK > " + sentence.getText());
							sents.add(sentence.getText());
						} else
							System.out
									.println("ERRO >" + sentence.getText());
					}
				}
			}
		} catch (FileNotFoundException ex) {
			System.out.println("Unable to open file '" + fileRaw + "'");
		} catch (IOException ex) {
			System.out.println("Error reading file '" + fileRaw + "'");
		}
		// Runs even after a read error, so whatever was gathered before the error is still
		// shuffled and written.
		Collections.shuffle(sents);
		for (String sent : sents) {
			out.println(sent);
		}
		out.close();
		System.out.println("Fim");
	}

	/**
	 * Copies every line of ALL1000.txt unchanged, empty ones included, in shuffled order into the
	 * file that createAnnotationFile reads with selector 5.
	 */
	public static void createAllRawText()
			throws FileNotFoundException, UnsupportedEncodingException {
		String fileRaw = "ALL1000.txt";
		String fileFinal = ALL_FILE_NAME_FINAL;

		PrintWriter out = new PrintWriter(fileFinal, "UTF-8");
		String line = null;
		List<String> sents = new ArrayList<>();
		try (out; BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(fileRaw), "UTF-8"))) {
			while ((line = bufferedReader.readLine()) != null) {
				sents.add(line);
			}
			Collections.shuffle(sents);
			for (String sent : sents) {
				out.println(sent);
			}
			System.out.println("End;");
		} catch (FileNotFoundException ex) {
			System.out.println("Unable to open file '" + fileRaw + "'");
		} catch (IOException ex) {
			System.out.println("Error reading file '" + fileRaw + "'");
		}
	}
}
