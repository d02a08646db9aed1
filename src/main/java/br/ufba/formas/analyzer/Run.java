/*
 * Command-line entry point: '0' builds an annotation dataset from the second and third arguments,
 * and '1' computes agreement from a fixed input file.
 */
package br.ufba.formas.analyzer;

import br.ufba.formas.agreement.Agreement;
import br.ufba.formas.dataset.DatasetUtil;

public class Run {

	public static void main(String[] args) throws InterruptedException {
		try {
			if (args.length <= 0)
				throw new RuntimeException("Invalid arguments!");

			// generate annotation dataset
			if (args[0].compareTo("0") == 0) {

				System.out.println(args[1]);
				System.out.println(args[2]);

				DatasetUtil.createAnnotationFile(9, args[1], args[2]);

			}

			// generate Agreement
			if (args[0].compareTo("1") == 0) {

				Agreement.createAgreementFile("agree1.txt");
			}

		} catch (Exception e) {
			// Failures are reported by message only, and the pause keeps the output visible before
			// exit.
			System.out.println("ERROR: " + e.getMessage());
			Thread.sleep(10000);
		}
	}

}
