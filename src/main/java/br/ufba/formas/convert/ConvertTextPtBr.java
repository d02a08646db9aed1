/*
 * Annotates Portuguese text by combining CoGrOO, which tokenizes and chunks, with Stanford
 * CoreNLP, which splits sentences, tags parts of speech and parses dependencies. setText runs the
 * whole pipeline and refills the token, dependency and chunk lists that the getters return. Those
 * lists are therefore valid only after a setText call and are replaced by the next one. Chunks are
 * placed on the token list by matching their words in order.
 */
package br.ufba.formas.convert;

import br.ufba.formas.text.Chunk;
import br.ufba.formas.text.Dependency;
import br.ufba.formas.text.Token;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.parser.nndep.DependencyParser;
import edu.stanford.nlp.process.DocumentPreprocessor;
import edu.stanford.nlp.simple.Document;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;
import edu.stanford.nlp.trees.GrammaticalStructure;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cogroo.analyzer.Analyzer;
import org.cogroo.analyzer.ComponentFactory;
import org.cogroo.text.Sentence;
import org.cogroo.text.impl.DocumentImpl;

public class ConvertTextPtBr {

	private String text;

	private Document docCore;
	private org.cogroo.text.Document docCoGrOO;

	/**
	 * These are static but assigned in the constructor, so each new instance reloads the models
	 * and replaces the ones all instances share.
	 */
	private static Analyzer cogroo;
	private static MaxentTagger tagger;
	private static DependencyParser parser;

	private static String DEFAULT_PT_POS_MODEL = "model/br-model/pt-pos-tagger-3.9.model";
	private static String DEFAULT_PT_DEP_MODEL = "model/br-model/pt-dep-parser-3.9.model";

	private static String OLD_CHAR_PNOUN = "_";
	private static String OLD_CHAR_CHUNK = "*";
	private static String NEW_CHAR_PNOUN = " ";
	private static String NEW_CHAR_CHUNK = "";
	private static String OLD_TEXT_CHUNK1 = "Chunk: %s [ ";
	private static String OLD_TEXT_CHUNK2 = " ]";

	private List<Token> tokens;
	private List<Chunk> chunks;
	private List<Dependency> deps;

	private int chunkEndControl;

	public ConvertTextPtBr() {
		ComponentFactory factory = ComponentFactory.create(new Locale("pt", "BR"));
		cogroo = factory.createPipe();
		tagger = new MaxentTagger(DEFAULT_PT_POS_MODEL);
		parser = DependencyParser.loadFromModelFile(DEFAULT_PT_DEP_MODEL);
		docCoGrOO = new DocumentImpl();
	}

	public ConvertTextPtBr setText(String text) {

		StringBuilder sb = new StringBuilder("");
		docCoGrOO.setText(text);
		cogroo.analyze(docCoGrOO);

		tokens = new ArrayList<Token>();
		chunks = new ArrayList<Chunk>();
		deps = new ArrayList<Dependency>();

		// get text by the tokens
		for (Sentence sentence : docCoGrOO.getSentences())
			for (org.cogroo.text.Token token : sentence.getTokens())
				sb.append(token.getLexeme() + " ");

		// Lexemes are joined by single spaces and underscores become spaces before CoreNLP splits
		// the text, matching how chunk text is cleaned.
		this.text = sb.toString().trim().replace(OLD_CHAR_PNOUN, NEW_CHAR_PNOUN);
		this.docCore = new Document(this.text);

		for (edu.stanford.nlp.simple.Sentence sent : docCore.sentences()) {

			DocumentPreprocessor tokenizer = new DocumentPreprocessor(new StringReader(sent.toString()));

			for (List<HasWord> sentence : tokenizer) {

				// change PTB tokens back to plain characters
				convertPTBtokenToPT(sentence);

				// Part of Speech Tagging
				List<TaggedWord> tagged = tagger.tagSentence(sentence);

				// The index restarts at zero for each tokenized sentence, while the tokens of all
				// sentences go into one list.
				int i = 0;
				for (TaggedWord tw : tagged) {

					// convert tags
					String tag = tw.tag();
					// Maps tagger tags to Token.POSTag constant names; a tag with no matching
					// constant makes valueOf throw IllegalArgumentException.
					if (tag.compareTo(".") == 0)
						tag = "PUNCT";
					else if (tag.compareTo("_") == 0)
						tag = "PUNCT";
					else if (tag.compareTo("ADPPRON") == 0)
						tag = "ADP";
					else if (tag.compareTo("PNOUN") == 0)
						tag = "PROPN";
					else if (tag.compareTo("CONJ") == 0)
						tag = "CCONJ";
					else if (tag.compareTo("PRT") == 0)
						tag = "PART";

					Token tkn = new Token(tw.word(), i++, Token.POSTag.valueOf(tag));

					tokens.add(tkn);
				}
			}
		}

		// This second pass repeats tokenization and tagging to feed the dependency parser, and
		// each parse appends its relations to deps.
		for (edu.stanford.nlp.simple.Sentence sent : docCore.sentences()) {

			DocumentPreprocessor tokenizer = new DocumentPreprocessor(new StringReader(sent.toString()));

			for (List<HasWord> sentence : tokenizer) {

				// change PTB tokens back to plain characters
				convertPTBtokenToPT(sentence);

				// Part of Speech Tagging
				List<TaggedWord> tagged = tagger.tagSentence(sentence);

				// Parser
				GrammaticalStructure gs = parser.predict(tagged);

				// create dep entity
				parserDepString(gs.toString());
			}
		}

		// Tags other than NP, VP, PP and ADVP become OTHER and are also printed.
		for (Sentence sentence : docCoGrOO.getSentences()) {
			for (org.cogroo.text.Chunk ck : sentence.getChunks()) {

				if (ck.getTag().compareTo("NP") == 0) {
					chunks.add(createChunkEx(Chunk.Type.NP, ck));
				} else if (ck.getTag().compareTo("VP") == 0) {
					chunks.add(createChunkEx(Chunk.Type.VP, ck));
				} else if (ck.getTag().compareTo("PP") == 0) {
					chunks.add(createChunkEx(Chunk.Type.PP, ck));
				} else if (ck.getTag().compareTo("ADVP") == 0) {
					chunks.add(createChunkEx(Chunk.Type.ADVP, ck));
				} else {
					chunks.add(createChunkEx(Chunk.Type.OTHER, ck));

					System.out.println("Chunker erro convert: " + ck.getTag());
				}
			}
		}

		return this;
	}

	public List<Token> getTokens() {
		return tokens;
	}

	public List<Chunk> getChunks() {
		return chunks;
	}
	
	public List<Dependency> getDeps() {
		return deps;
	}

	/**
	 * Strips the 'Chunk: <tag> [ ' prefix, the ' ]' suffix and '*' marks, and turns underscores
	 * into spaces, so the result splits into words like the token list.
	 */
	private String getChunkText(org.cogroo.text.Chunk chunk) {

		return chunk.toString().replace(OLD_CHAR_PNOUN, NEW_CHAR_PNOUN)
				.replace(OLD_CHAR_CHUNK, NEW_CHAR_CHUNK).replace(String.format(OLD_TEXT_CHUNK1, chunk.getTag()), NEW_CHAR_CHUNK)
				.replace(OLD_TEXT_CHUNK2, NEW_CHAR_CHUNK).trim();
	}

	/**
	 * Scans tokens from chunkEndControl for one equal to the chunk's first word, checks the
	 * following tokens, and keeps scanning after a mismatch. Example: with tokens [a, casa, a,
	 * porta] and chunk 'a porta', index 0 fails on 'casa', then index 2 matches and 'porta'
	 * confirms, giving start 2 and end 3.
	 */
	private Chunk createChunkEx(Chunk.Type type, org.cogroo.text.Chunk chunk) {

		String chunkText = getChunkText(chunk);
		String[] tks = chunkText.split(" ");
		boolean matched = false;
		int i = -1;
		int start = 0;
		int end = 0;

		// The first chunk of a line resets the search to the first token.
		if (chunks.isEmpty())
			chunkEndControl = 0;

		try {
			// get chunk start array
			for (Token tk1 : tokens) {
				i++;

				if (i < chunkEndControl)
					continue;

				if (tks[0].compareTo(tk1.getToken()) == 0) { // test sequencial
					matched = true;
					start = i;
					end = i;

					// test if all tokens in chunk is equals.
					for (int j = i + 1; j < i + tks.length; j++) {

						if (tks[j - i].compareTo(tokens.get(j).getToken()) != 0)
							matched = false;

						end = j;
					}
				}
				if (matched)
					break;
			}

			// add last position of chunk
			chunkEndControl = end;

		} catch (Exception e) {
			// Running past the token list while comparing ends up here, returning the positions
			// reached so far without moving chunkEndControl.
			return new Chunk(type, start, end, chunkText);
		}

		// create chunk on token scale
		return new Chunk(type, start, end, chunkText);

	}

	/**
	 * Splits the parser output between the first "[" and the last "]" on "),", so "[" and "]"
	 * tokens stay inside. For example, "[nsubj(a-1,
	 * b-2), root(ROOT-0, c-3)]" gives "nsubj(a-1, b-2)" and "root(ROOT-0, c-3)".
	 */
	private void parserDepString(String dep) {

		// The appended comma makes the last entry end in '),' like the others.
		dep = dep.substring(dep.indexOf("[") + 1, dep.lastIndexOf("]")) + ",";

		StringBuilder sb = new StringBuilder("");

		for (int i = 0; i < dep.length(); i++) {

			sb.append(dep.substring(i, i + 1));

			if (dep.substring(i, i + 2).compareTo("),") == 0) {
				deps.add(new Dependency(sb.toString()));
				sb = new StringBuilder("");
				// Together with the loop increment, this skips the comma and the following space,
				// so the next entry begins at its first letter.
				i += 2;
			}
		}
	}

	/**
	 * Rewrites PTB bracket and quote escapes in place before tagging, so both the tagger and the
	 * stored tokens see the plain characters.
	 */
	private void convertPTBtokenToPT(List<HasWord> list) {

		for (HasWord hw : list) {

			if (hw.word().compareTo("-LRB-") == 0)
				hw.setWord("(");
			else if (hw.word().compareTo("-RRB-") == 0)
				hw.setWord(")");
			else if (hw.word().compareTo("-LSB-") == 0)
				hw.setWord("[");
			else if (hw.word().compareTo("-RSB-") == 0)
				hw.setWord("]");
			else if (hw.word().compareTo("-LCB-") == 0)
				hw.setWord("{");
			else if (hw.word().compareTo("-RCB-") == 0)
				hw.setWord("}");
			else if (hw.word().compareTo("``") == 0)
				hw.setWord("\"");
			else if (hw.word().compareTo("''") == 0)
				hw.setWord("\"");
		}
	}

	@Override
	public String toString() {

		// Gives the text of the token list, which only setText fills.
		return this.tokens.toString();

	}

}
