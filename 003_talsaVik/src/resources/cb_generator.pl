# Generator program of a component made by the component editor: the system builder runs it
# with --module_lib_dir=<component folder> --system_directory=<system folder>
# --target_module_name=<instance>. It copies the HDL files that the component's class.ptf
# lists (CB_GENERATOR/HDL_FILES) into the system folder.
use strict;
use File::Copy;

my %arg = map { /^--(\w+)=(.*)$/ ? ($1, $2) : () } @ARGV;
my $lib = $arg{module_lib_dir} or die "no --module_lib_dir\n";
my $sys = $arg{system_directory} or die "no --system_directory\n";

open(my $ptf, '<', "$lib/class.ptf") or die "cannot read $lib/class.ptf\n";
my @sections;    # names of the sections the line is in
my $header = "";
while (my $line = <$ptf>) {
    next if $line =~ /^\s*#/;
    if ($line =~ /^\s*\{/) {
        push @sections, $header;
    } elsif ($line =~ /^\s*\}/) {
        pop @sections;
    } elsif ($line =~ /^\s*(\w+)[^=]*$/) {
        $header = $1;
    } elsif ("@sections" eq "CLASS CB_GENERATOR HDL_FILES FILE"
             && $line =~ /^\s*filepath\s*=\s*"([^"]*)"/) {
        my $file = $1;
        $file = "$lib/$file" unless $file =~ m{^(/|[A-Za-z]:)};
        copy($file, $sys) or die "cannot copy $file to $sys: $!\n";
        print "$arg{target_module_name}: copied $file\n";
    }
}
close($ptf);
exit 0;
